package com.travijuu.numberpicker.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

/**
 * Replacement for the travijuu number picker (not served here): a "-" button, the value and a "+"
 * button in a row. The buttons step the value by one within [min, max]; when the value is
 * focusable it can also be typed, and is taken (clamped into range) when it loses focus or the
 * keyboard's action key is pressed. Every
 * change of value is reported to the value-changed listener.
 */
public class NumberPicker extends LinearLayout {
    private final EditText valueText;
    private int min = 0;
    private int max = Integer.MAX_VALUE;
    private int value = 0;
    private ValueChangedListener listener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button decrement = new Button(context);
        decrement.setText("-");
        decrement.setOnClickListener(v -> changeValue(value - 1, ActionEnum.DECREMENT));
        valueText = new EditText(context);
        valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueText.setGravity(Gravity.CENTER);
        valueText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                commitTypedValue();
            }
        });
        valueText.setOnEditorActionListener((v, actionId, event) -> {
            commitTypedValue();
            return false;
        });
        Button increment = new Button(context);
        increment.setText("+");
        increment.setOnClickListener(v -> changeValue(value + 1, ActionEnum.INCREMENT));
        addView(decrement);
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(increment);
        setDisplayFocusable(false);
        showValue();
    }

    private void commitTypedValue() {
        try {
            changeValue(Integer.parseInt(valueText.getText().toString().trim()), ActionEnum.MANUAL);
        } catch (NumberFormatException e) {
            showValue();
        }
    }

    private void changeValue(int newValue, ActionEnum action) {
        int clamped = Math.max(min, Math.min(max, newValue));
        boolean changed = clamped != value;
        value = clamped;
        showValue();
        if (changed && listener != null) {
            listener.valueChanged(value, action);
        }
    }

    private void showValue() {
        valueText.setText(String.valueOf(value));
    }

    public void setMin(int min) {
        this.min = min;
        if (value < min) setValue(min);
    }

    public void setMax(int max) {
        this.max = max;
        if (value > max) setValue(max);
    }

    /** Sets the value, clamped into [min, max], without telling the listener. */
    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        showValue();
    }

    public int getValue() {
        return value;
    }

    /** Whether the value can be focused and typed in. */
    public void setDisplayFocusable(boolean focusable) {
        valueText.setFocusable(focusable);
        valueText.setFocusableInTouchMode(focusable);
        valueText.setCursorVisible(focusable);
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }
}
