// Stand-in for the AndroidX data-binding runtime: checked-state binding of CompoundButtons.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/**
 * Keeps a button's checked flag and a bound value in step, both ways.
 */
public class CompoundButtonBindingAdapter {
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked)
            view.setChecked(checked);
    }

    public static void setListeners(CompoundButton view, final CompoundButton.OnCheckedChangeListener listener,
                                    final InverseBindingListener attrChange) {
        view.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null)
                listener.onCheckedChanged(buttonView, isChecked);
            if (attrChange != null)
                attrChange.onChange();
        });
    }
}
