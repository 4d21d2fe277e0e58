package net.granoeste.validator;

import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the validator library's Validators: checks EditTexts in the order they were put,
 * each one's validators in order, stopping at the first failure, whose message becomes the last
 * error (and, with show-error on, the field's error).
 */
public class Validators {

    private final Map<EditText, Validator[]> mFields = new LinkedHashMap<EditText, Validator[]>();
    private boolean mShowError = true;
    private String mLastError;

    public void put(EditText editText, Validator[] validators) {
        mFields.put(editText, validators);
    }

    public void setShowError(boolean showError) {
        mShowError = showError;
    }

    public void clearError() {
        mLastError = null;
        for (EditText editText : mFields.keySet()) {
            editText.setError(null);
        }
    }

    public boolean isValid() {
        for (Map.Entry<EditText, Validator[]> field : mFields.entrySet()) {
            String text = field.getKey().getText().toString();
            for (Validator validator : field.getValue()) {
                if (!validator.isValid(text)) {
                    mLastError = validator.mMessage;
                    if (mShowError) {
                        field.getKey().setError(mLastError);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    public String getLastError() {
        return mLastError;
    }
}
