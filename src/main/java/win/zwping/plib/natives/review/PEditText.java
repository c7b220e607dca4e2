package win.zwping.plib.natives.review;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import win.zwping.plib.natives.utils.ToastUtil;

/**
 * An EditText that checks its own text by its input type and can be made read-only.
 */
public class PEditText extends AppCompatEditText {
    private boolean inputEnable = true;

    public PEditText(Context context) {
        super(context);
    }

    public PEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The trimmed text. */
    public String getContent() {
        // Never null, so the rules below can test it directly.
        return getText() == null ? "" : getText().toString().trim();
    }

    /**
     * Whether the text passes the field's rule, else toasts why: never empty (the hint tells what is missing),
     * a phone field takes an 11-digit mobile number, a password field 6 to 16 characters.
     */
    public boolean getCommRegex() {
        String text = getContent(), fail = null;
        int type = getInputType();
        // Empty fails first; a field with a hint toasts the hint itself as the message. The checks
        // run in order and only the first failing one counts.
        if (text.isEmpty()) fail = TextUtils.isEmpty(getHint()) ? "内容不能为空" : getHint().toString();
        else if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE && !text.matches("1\\d{10}"))
            fail = "请输入正确的手机号";
        else if ((type & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD && (text.length() < 6 || text.length() > 16))
            fail = "请输入6-16位密码";
        // At most one toast per call.
        if (fail != null) ToastUtil.getInstance().initialize().showShort(fail);
        return fail == null;
    }

    public boolean isInputEnable() {
        return inputEnable;
    }

    /** Read-only when false: the field takes no focus, so no typing. */
    public void setInputEnable(boolean enable) {
        inputEnable = enable;
        // setFocusable(true) alone does not make the field focusable by touch again, so both modes
        // are set each time.
        setFocusable(enable);
        setFocusableInTouchMode(enable);
        setCursorVisible(enable);
    }
}
