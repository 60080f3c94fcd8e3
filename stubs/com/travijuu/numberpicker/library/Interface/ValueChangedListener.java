package com.travijuu.numberpicker.library.Interface;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

/**
 * Part of the replacement for the travijuu number picker (not served here): told the new value
 * after each change, and how it was made.
 */
public interface ValueChangedListener {
    void valueChanged(int value, ActionEnum action);
}
