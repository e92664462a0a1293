/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.elletec.easedrop;

public class DataBindingTriggerClass {
}
