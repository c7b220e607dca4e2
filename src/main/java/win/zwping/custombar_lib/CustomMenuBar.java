/*
 * Builds a settings-row style bar from an inflated layout holding an optional icon, a title, a
 * text field, an arrow view and a bottom line. Every constructor funnels into initView, which
 * reads the XML attributes into the fields and then applies them through the private setters in a
 * fixed order. setMore runs before setContent, and when the arrow is hidden it zeroes the content
 * right padding that setContent then reads again. After construction, most public chaining methods
 * change the child views directly without touching the fields. ChineseLengthFilter caps input
 * length, counting each pattern-matching character twice.
 */
package win.zwping.custombar_lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import win.zwping.custombar_lib.cview.BeelineView;
import win.zwping.custombar_lib.cview.MoreView;
import win.zwping.custombar_lib.review.CustomEt;

public class CustomMenuBar extends RelativeLayout {


    /**
     * Child views, looked up in initView after inflation; protected, so subclasses can reach them
     * directly.
     */
    protected CustomEt mContentEt;
    protected BeelineView mBottomLineV;
    protected TextView mTitleTv;
    protected MoreView mMoreV;
    protected ImageView mIconIv;
    protected RelativeLayout mContentRlLayout;
    protected RelativeLayout mMenuLayout;
    private boolean mBottomLineVisibility;
    private int mBottomLineColor;
    /**
     * Icon resource id read from XML, or -1 when the attribute is absent, in which case setIcon
     * leaves the image untouched.
     */
    private int mIconResource;
    private int mIconWidth;
    private boolean mIconVisibility;
    private boolean mMoreVisibility;
    private int mMoreWidth;
    private int mMoreDirection;
    private int mMoreColor;
    private int mTitlePaddingLeft;
    private int mTitlePaddingRight;
    private int mTitleColor;
    private boolean mTitleVisibility;
    /**
     * Whether the content field is editable; it also hides the arrow in setMore and removes the
     * extra 4dp side padding in setContent.
     */
    private boolean mContentInput;
    private float mContentSize;
    private boolean mContentVisibility;
    private int mContentColor;
    private int mContentPaddingLeft;
    private int mContentPaddingRight;
    private int mContentHintColor;
    /**
     * Input type code from XML; setContent maps codes 1 to 5 to InputType values, and any other
     * value keeps the type set earlier.
     */
    private int mCInputType;
    /**
     * Maximum length in filter units; 0 means no length filter is installed.
     */
    private int mCMaxLength;
    /**
     * Characters the field accepts; null or empty keeps the current key listener.
     */
    private String mCDigits;
    private String mContentText;
    private String mContentHintText;
    private int mMenuPaddingLeft;
    private int mMenuPaddingRight;
    private float mTitleSize;
    private String mTitleText;

    /**
     * With no attribute set, every boolean flag stays false, so initView leaves icon, arrow,
     * title, content and bottom line all GONE.
     */
    public CustomMenuBar(Context context) {
        super(context);
        initView(null);
    }

    public CustomMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomMenuBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Inflates into this layout itself, so the findViewById calls below find the children on
        // this view.
        inflate(getContext(), R.layout.bar_menu, this);
        mMenuLayout = findViewById(R.id.menu_layout);
        mContentRlLayout = findViewById(R.id.content_rl);
        mIconIv = findViewById(R.id.icon_iv);
        mMoreV = findViewById(R.id.more_iv);
        mTitleTv = findViewById(R.id.title_tv);
        mContentEt = findViewById(R.id.content_et);
        mBottomLineV = findViewById(R.id.bottom_line_v);
        if (attrs != null) {
            // The defaults below apply only when attrs is non-null; recycle in the finally block
            // returns the array even if a read throws.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomMenuBar);
            try {
                //menu
                mMenuPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.CustomMenuBar_menu_padding_left, DimenUtil.dp2px(getContext(), 12));
                mMenuPaddingRight = typedArray.getDimensionPixelSize(R.styleable.CustomMenuBar_menu_padding_right, DimenUtil.dp2px(getContext(), 12));
                //icon
                mIconResource = typedArray.getResourceId(R.styleable.CustomMenuBar_menu_icon_resource, -1);
                mIconWidth = typedArray.getDimensionPixelSize(R.styleable.CustomMenuBar_menu_icon_width, 0);
                mIconVisibility = typedArray.getBoolean(R.styleable.CustomMenuBar_menu_icon_visibility, true);
                //more
                mMoreVisibility = typedArray.getBoolean(R.styleable.CustomMenuBar_menu_more_visibility, true);
                mMoreWidth = typedArray.getDimensionPixelSize(R.styleable.CustomMenuBar_menu_more_width, DimenUtil.dp2px(getContext(), 12));
                mMoreColor = typedArray.getColor(R.styleable.CustomMenuBar_menu_more_color, 0xFFCCCCCC);
                // RIGHT is the default direction value passed to MoreView.
                mMoreDirection = typedArray.getInt(R.styleable.CustomMenuBar_menu_more_direction, MoreView.RIGHT);
                //title
                mTitleText = typedArray.getString(R.styleable.CustomMenuBar_menu_title_text);
                // getDimension yields pixels as a float; setTitle applies it with COMPLEX_UNIT_PX,
                // so the size is not scaled a second time.
                mTitleSize = typedArray.getDimension(R.styleable.CustomMenuBar_menu_title_size, DimenUtil.sp2px(getContext(), 15));
                mTitlePaddingLeft = typedArray.getDimensionPixelSize(R.styleable.CustomMenuBar_menu_title_padding_left, 0);
                mTitlePaddingRight = typedArray.getDimensionPixelSize(R.styleable.CustomMenuBar_menu_title_padding_right, 0);
                mTitleColor = typedArray.getColor(R.styleable.CustomMenuBar_menu_title_color, Color.BLACK);
                mTitleVisibility = typedArray.getBoolean(R.styleable.CustomMenuBar_menu_title_visibility, true);
                //content
                mContentText = typedArray.getString(R.styleable.CustomMenuBar_menu_content_text);
                mContentHintText = typedArray.getString(R.styleable.CustomMenuBar_menu_content_hint_text);
                mContentSize = typedArray.getDimension(R.styleable.CustomMenuBar_menu_content_size, DimenUtil.sp2px(getContext(), 15));
                mContentColor = typedArray.getColor(R.styleable.CustomMenuBar_menu_content_color, Color.BLACK);
                mContentPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.CustomMenuBar_menu_content_padding_left, DimenUtil.dp2px(getContext(), 6));
                mContentPaddingRight = typedArray.getDimensionPixelSize(R.styleable.CustomMenuBar_menu_content_padding_right, DimenUtil.dp2px(getContext(), 4));
                mContentHintColor = typedArray.getColor(R.styleable.CustomMenuBar_menu_content_hint_color, 0xFF999999);
                mContentVisibility = typedArray.getBoolean(R.styleable.CustomMenuBar_menu_content_visibility, true);
                mContentInput = typedArray.getBoolean(R.styleable.CustomMenuBar_menu_content_input, false);
                mCInputType = typedArray.getInt(R.styleable.CustomMenuBar_inputType, 0);
                mCMaxLength = typedArray.getInt(R.styleable.CustomMenuBar_maxLength, 0);
                mCDigits = typedArray.getString(R.styleable.CustomMenuBar_digits);
                //bottomLine
                mBottomLineVisibility = typedArray.getBoolean(R.styleable.CustomMenuBar_menu_bottom_line_visibility, true);
                mBottomLineColor = typedArray.getColor(R.styleable.CustomMenuBar_menu_bottom_line_color, 0xFFDEDEDE);
            } finally {
                typedArray.recycle();
            }
        }

        // The setters read the fields filled above, so they must run after attribute parsing;
        // setMore's padding change is reapplied by setContent, which follows it.
        setMenuLayout();
        setIcon();
        setMore();
        setTitle();
        setContent();
        setBottomLine();
    }

    private void setBottomLine() {
        mBottomLineV.setVisibility(mBottomLineVisibility ? VISIBLE : GONE);
        mBottomLineV.setColor(mBottomLineColor);
    }

    private void setContent() {
        // Key listener, input type and digits are set in that order below, and each later call
        // overrides the earlier one.
        if (mContentVisibility) {
            mContentEt.setVisibility(VISIBLE);
            mContentEt.inputEnabled = mContentInput;
            if (mContentInput) {
                // TextKeyListener is installed only for editable content; setMContentDigits
                // replaces it later when digits are given.
                mContentEt.setKeyListener(TextKeyListener.getInstance());
                mContentEt.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // A non-editable field is disabled as well as flagged through inputEnabled.
            mContentEt.setEnabled(mContentInput);
            mContentEt.setText(mContentText);//文字
            mContentEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentSize);//文字大小
            // Read-only content gets an extra 4dp on each side; for example, the default 6dp left
            // padding becomes 10dp.
            mContentEt.setPadding(mContentInput ? mContentPaddingLeft : mContentPaddingLeft + DimenUtil.dp2px(getContext(), 4),
                    0,
                    mContentInput ? mContentPaddingRight : mContentPaddingRight + DimenUtil.dp2px(getContext(), 4),
                    0);
            mContentEt.setTextColor(mContentColor);
            mContentEt.setHint(mContentHintText);
            mContentEt.setHintTextColor(mContentHintColor);
            // 内容输入属性
            switch (mCInputType) {
                case 1:
                    setMContentInput(193);
                    break;
                case 2:
                    // 邮箱
                    setMContentInput(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case 3:
                    // 数字
                    setMContentInput(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 4:
                    setMContentInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case 5:
                    // 电话
                    setMContentInput(InputType.TYPE_CLASS_PHONE);
                    break;
            }
            // 内容最长输入
            setMContentMaxLength(mCMaxLength);
            // 内容输入范围
            setMContentDigits(mCDigits);
        } else {
            mContentEt.setVisibility(GONE);
        }
    }

    private void setIcon() {
        if (mIconVisibility) {
            mIconIv.setVisibility(VISIBLE);
            // -1 means no icon attribute was given, so whatever image the layout provides stays.
            if (mIconResource != -1) mIconIv.setImageResource(mIconResource);
            DimenUtil.setViewSize(mIconIv, mIconWidth, 0);
        } else {
            mIconIv.setVisibility(GONE);
        }
    }

    private void setMenuLayout() {
        mContentRlLayout.setPadding(mMenuPaddingLeft, 0, mMenuPaddingRight, 0);
    }

    private void setMore() {
        // The arrow shows only for non-editable content; an editable field always hides it,
        // whatever mMoreVisibility says.
        if (mMoreVisibility && !mContentInput) {
            mMoreV.setVisibility(VISIBLE);
            DimenUtil.setViewSize(mMoreV, mMoreWidth, mMoreWidth);
            mMoreV.setDirectionColor(mMoreDirection, mMoreColor);
        } else {
            mMoreV.setVisibility(GONE);
            // With the arrow hidden, the right padding drops to 0, or to 4dp for read-only
            // content, and the field is padded again at once.
            mContentPaddingRight = 0;
            mContentEt.setPadding(mContentInput ? mContentPaddingLeft : mContentPaddingLeft + DimenUtil.dp2px(getContext(), 4),
                    0,
                    mContentInput ? mContentPaddingRight : mContentPaddingRight + DimenUtil.dp2px(getContext(), 4),
                    0);
        }
    }

    private void setTitle() {
        if (mTitleVisibility) {
            mTitleTv.setVisibility(VISIBLE);
            mTitleTv.setText(mTitleText);
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
            mTitleTv.setPadding(mTitlePaddingLeft, 0, mTitlePaddingRight, 0);
            mTitleTv.setTextColor(mTitleColor);
        } else {
            mTitleTv.setVisibility(GONE);
        }
    }


    public String getContent() {
        // Trimmed, so a field holding only whitespace returns "".
        return mContentEt.getText().toString().trim();
    }

    public CustomEt getContentEt() {
        return mContentEt;
    }

    public boolean getContentInputState() {
        return mContentInput;
    }

    public ImageView getIconIv() {
        return mIconIv;
    }

    public MoreView getMoreV() {
        return mMoreV;
    }

    public String getTitle() {
        return mTitleTv.getText().toString().trim();
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    public String getVisibleContent() {
        // Checks only this bar's own visibility, not its parents'; null marks a hidden bar, unlike
        // "" for an empty field.
        return getVisibility() == VISIBLE ? getContent() : null;
    }

    public CustomMenuBar setContent(CharSequence text) {
        mContentEt.setText(text);
        return this;
    }

    public CustomMenuBar setContentEtSelectionEnd() {
        // Puts the cursor after the last character of the current text.
        mContentEt.setSelection(mContentEt.getText().length());
        return this;
    }

    public CustomMenuBar setContentHint(CharSequence text) {
        mContentEt.setHint(text);
        return this;
    }

    public CustomMenuBar setGone(boolean gone) {
        setVisibility(gone ? GONE : VISIBLE);
        return this;
    }

    /**
     * 允许部分字符输入
     */
    public void setMContentDigits(String mContentDigits) {
        // Null or empty leaves the key listener unchanged; otherwise key input is limited to the
        // listed characters.
        if (mContentDigits != null && !mContentDigits.equals("")) {
            mContentEt.setKeyListener(DigitsKeyListener.getInstance(mContentDigits));
        }
    }

    /**
     * 设置输入类型
     */
    public void setMContentInput(int mInputType) {
        // Replaces whatever input type was set before, including the one setContent applied.
        mContentEt.setInputType(mInputType);
    }

    /**
     * 设置最大输入长度
     */
    public void setMContentMaxLength(int mContentMaxLength) {
        // 0 skips the filter entirely; any other value replaces the whole filter array, dropping
        // filters set earlier.
        if (mContentMaxLength != 0) {
            InputFilter[] filters = new InputFilter[]{new ChineseLengthFilter(mContentMaxLength)};
            mContentEt.setFilters(filters);
        }
    }

    public CustomMenuBar setMenuBarPadding(float left, float right) {
        // Arguments are in dp and converted to pixels; they override the XML menu paddings.
        mContentRlLayout.setPadding(DimenUtil.dp2px(getContext(), left), 0, DimenUtil.dp2px(getContext(), right), 0);
        return this;
    }

    public CustomMenuBar setMoreDirection(int direction) {
        // Changes only the direction; the arrow colour set in setMore stays.
        mMoreV.setDirection(direction);
        return this;
    }

    public CustomMenuBar setMoreGone(boolean gone) {
        mMoreV.setVisibility(gone ? GONE : VISIBLE);
        return this;
    }

    public CustomMenuBar setMoreWidth(int width) {
        // Width is in dp and is applied to both dimensions, so the arrow stays square.
        DimenUtil.setViewSize(mMoreV, DimenUtil.dp2px(getContext(), width), DimenUtil.dp2px(getContext(), width));
        return this;
    }

    public CustomMenuBar setTag1(Object tag) {
        // View.setTag returns void, so this wrapper returns the bar for chaining.
        super.setTag(tag);
        return this;
    }

    public CustomMenuBar setTitle(CharSequence text) {
        mTitleTv.setText(text);
        return this;
    }

    public CustomMenuBar setTitleCol(int colorId) {
        // colorId is a colour resource id, not an ARGB value; it is resolved through ContextCompat
        // and also stored in mTitleColor.
        mTitleColor = ContextCompat.getColor(getContext(), colorId);
        mTitleTv.setTextColor(mTitleColor);
        return this;
    }

    public CustomMenuBar setTitlePadding(float left, float right) {
        // Arguments are in dp and converted to pixels; top and bottom padding are set to 0.
        mTitleTv.setPadding(DimenUtil.dp2px(getContext(), left), 0, DimenUtil.dp2px(getContext(), right), 0);
        return this;
    }


    /**
     * Length filter in which each character matching pattern costs two units and every other
     * character costs one.
     */
    private class ChineseLengthFilter implements InputFilter {

        int maxLength;
        /**
         * Character range whose members count double toward maxLength.
         */
        String pattern = "[\\u4e00-\\u9fa5]";

        public ChineseLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        private int countHanChars(String source) {
            int num = 0;
            // The pattern is compiled again on every call, twice per filter invocation.
            Pattern pattern = Pattern.compile(this.pattern);
            Matcher matcher = pattern.matcher(source);
            while (matcher.find()) {
                // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly
                // 1 per match; num ends as the number of matching characters.
                for (int i = 0; i <= matcher.groupCount(); i++) {
                    num++;
                }
            }
            return num;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //汉字按两个字符计算；被替换的选中文字不计
            String kept = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
            // kept is dest without the dstart to dend range being replaced, so overwritten
            // selected text does not count against the limit.
            int destLength = kept.length() + countHanChars(kept);
            int sourceLength = source.toString().length() + countHanChars(source.toString());
            // Example: with maxLength 10 and kept "ab" costing 2, inserting four matching
            // characters costs 8 for a total of 10, which is accepted; a fifth would make 12 and
            // be rejected.
            if (destLength + sourceLength > maxLength) {
                // Returning an empty string drops the entire insertion; it is never shortened to
                // fit the remaining room.
                return "";
            }
            return source;
        }
    }

}
