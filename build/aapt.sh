#!/usr/bin/env bash
# aapt (Debian, 1:10.0.0) against API 29 framework-res: app res + every AAR res
# -> target/easedrop-res.apk and R classes for the AAR packages.
set -euo pipefail
BASE=$1; TARGET=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$TARGET/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN"
args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$TARGET"/aar/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${args[@]}" \
  -I "$FRAMEWORK" --min-sdk-version 21 --target-sdk-version 35 \
  --extra-packages "$extra" \
  -J "$GEN" -F "$TARGET/easedrop-res.apk"
# The app's R is checked in: every id of it that aapt also made must agree; then drop aapt's copy.
APP_R="$GEN/com/elletec/easedrop/R.java"
python3 - "$BASE/src/main/java/com/elletec/easedrop/R.java" "$APP_R" <<'PY'
import re, sys
def ids(path):
    out, cls = {}, None
    for line in open(path):
        m = re.search(r'class (\w+) \{', line)
        if m: cls = m.group(1)
        m = re.search(r'int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);', line)
        if m and cls: out[cls, m.group(1)] = int(m.group(2), 0)
    return out
checked, made = ids(sys.argv[1]), ids(sys.argv[2])
bad = [f'R mismatch: {c}.{n} checked-in={v} aapt={made[c, n]}' for (c, n), v in checked.items() if (c, n) in made and made[c, n] != v]
print('\n'.join(bad)); sys.exit(1 if bad else 0)
PY
rm -f "$APP_R"
echo "aapt: $(unzip -l "$TARGET/easedrop-res.apk" | tail -1 | awk '{print $2}') files in easedrop-res.apk, R for: $extra"
