package com.garlaren.cnbuyers.utils.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method m(RadioGroup, int) that {@link ViewUtils#inject} sets as checked-change handler
 * of the RadioGroups with these ids.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnRadioGroupCheckedChange {
    int[] value();
}
