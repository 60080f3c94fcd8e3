package com.travijuu.numberpicker.library.Enums;

/**
 * Part of the replacement for the travijuu number picker (not served here): how a value changed,
 * by the "+" button, by the "-" button, or typed.
 */
public enum ActionEnum {
    INCREMENT, DECREMENT, MANUAL
}
