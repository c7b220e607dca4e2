/*
 * Builds a bar from an inflated layout holding a title, a return area and a menu area, each able
 * to show an image or text, plus a bottom line. The constructors read XML attributes once into
 * fields, then setBar pushes those fields onto the child views. After that, the public setters
 * change single views directly, most returning the bar for chaining. A color or size of 0 means
 * unset, so the layout's own value stays; in setBar an image id of -1 means the same.
 */
package win.zwping.custombar_lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 自定义状态栏
 * <p> 未调用 {@link #setReturnListener(OnClickListener)} 时返回按钮使用默认点击事件;
 */
public class CustomBar extends RelativeLayout {

    // 标题栏
    private TextView mCustomBarTitle;
    /**
     * Size and padding are in pixels, whether read from XML or converted from the sp and dp
     * setters.
     */
    private String title;
    private float titleSize;
    private int titleColor;
    private int titlePadding;
    // 返回iv
    private ImageView mReturnImg;
    private String returnText;
    private TextView mReturnText;
    /**
     * Drawable resource id, or -1 when the attribute is absent.
     */
    private int returnImg;
    private float returnSize;
    private int returnColor;
    private boolean returnVisibility;
    private int returnPaddingL;
    private int returnPaddingR;
    private RelativeLayout mReturnLayout;
    // 菜单
    private ImageView mMenuImg;
    private TextView mMenuText;
    private RelativeLayout mMenuLayout;
    private String menuText;
    private int menuColor;
    private int menuImg;
    private float menuSize;
    private boolean menuVisibility;
    private int menuPaddingL;
    private int menuPaddingR;
    // line
    private View bottomLineV;
    private int lineColor;
    private boolean lineVisibility;


    /**
     * Set only by setReturnListener. setBar runs inside the constructors while this is still null,
     * so a visible return area always starts with a FinishClickListener, which setReturnListener
     * later replaces.
     */
    private OnClickListener returnListener;

    /**
     * With no attributes, every field keeps its Java default, so setBar hides the return area, the
     * menu area and the line, and attaches no default return listener.
     */
    public CustomBar(Context context) {
        super(context);
        initView(null);
    }

    public CustomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Inflating attaches the layout as children of this bar, so the findViewById lookups below
        // can find them.
        inflate(getContext(), R.layout.custom_bar_layout, this);
        mCustomBarTitle = findViewById(R.id.custom_bar_title);
        mReturnImg = findViewById(R.id.return_img);
        mReturnText = findViewById(R.id.return_text);
        mReturnLayout = findViewById(R.id.return_layout);
        mMenuImg = findViewById(R.id.menu_img);
        mMenuText = findViewById(R.id.menu_text);
        mMenuLayout = findViewById(R.id.menu_layout);
        bottomLineV = findViewById(R.id.bottom_line_v);

        if (attrs != null) {
            // recycle in finally releases the TypedArray even if a read throws.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomBar);
            try {
                //标题
                title = ta.getString(R.styleable.CustomBar_title);
                // getDimension already returns pixels, and setBar applies it with COMPLEX_UNIT_PX
                // so it is not scaled twice.
                titleSize = ta.getDimension(R.styleable.CustomBar_titleSize, 0);
                titleColor = ta.getColor(R.styleable.CustomBar_titleColor, 0);
                titlePadding = ta.getDimensionPixelSize(R.styleable.CustomBar_titlePadding, 0);
                //返回
                returnVisibility = ta.getBoolean(R.styleable.CustomBar_returnVisibility, true);
                returnText = ta.getString(R.styleable.CustomBar_returnText);
                returnImg = ta.getResourceId(R.styleable.CustomBar_returnImg, -1);
                returnSize = ta.getDimension(R.styleable.CustomBar_returnSize, 0);
                returnColor = ta.getColor(R.styleable.CustomBar_returnColor, 0);
                returnPaddingL = ta.getDimensionPixelSize(R.styleable.CustomBar_returnPaddingLeft, 0);
                returnPaddingR = ta.getDimensionPixelSize(R.styleable.CustomBar_returnPaddingRight, 0);
                //菜单
                menuVisibility = ta.getBoolean(R.styleable.CustomBar_menuVisibility, true);
                menuText = ta.getString(R.styleable.CustomBar_menuText);
                menuImg = ta.getResourceId(R.styleable.CustomBar_menuImg, -1);
                menuSize = ta.getDimension(R.styleable.CustomBar_menuSize, 0);
                menuColor = ta.getColor(R.styleable.CustomBar_menuColor, 0);
                menuPaddingL = ta.getDimensionPixelSize(R.styleable.CustomBar_menuPaddingLeft, 0);
                menuPaddingR = ta.getDimensionPixelSize(R.styleable.CustomBar_menuPaddingRight, 0);
                //底线
                lineColor = ta.getColor(R.styleable.CustomBar_lineColor, 0);
                lineVisibility = ta.getBoolean(R.styleable.CustomBar_lineVisibility, true);
            } finally {
                ta.recycle();
            }
        }
        setBar();
    }

    private void setBar() {
        // Color, size and padding for the title are applied only when a title string was given;
        // otherwise they are ignored.
        if (title != null) {
            mCustomBarTitle.setText(title);
            if (0 != titleColor)
                mCustomBarTitle.setTextColor(titleColor);
            if (0 != titleSize)
                mCustomBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            mCustomBarTitle.setPadding(titlePadding, 0, titlePadding, 0);
        }
        if (returnVisibility) {
            mReturnLayout.setVisibility(VISIBLE);
            // Text wins over image here: text hides the image view, while an image id only sets
            // the drawable and leaves both visibilities as the layout defines them.
            if (returnText != null) {
                mReturnText.setVisibility(VISIBLE);
                mReturnImg.setVisibility(GONE);
                mReturnText.setText(returnText);
                if (0 != returnColor)
                    mReturnText.setTextColor(returnColor);
                if (0 != returnSize)
                    mReturnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, returnSize);
            } else if (returnImg != -1) {
                mReturnImg.setImageResource(returnImg);
            }
            mReturnLayout.setPadding(returnPaddingL, 0, returnPaddingR, 0);
        } else mReturnLayout.setVisibility(GONE);
        // 菜单:优先显示菜单图片>菜单文本
        if (menuVisibility) {
            mMenuLayout.setVisibility(VISIBLE);
            // Opposite priority to the return area; with neither set, both menu views keep the
            // layout's own visibility.
            if (-1 != menuImg) {
                mMenuImg.setVisibility(VISIBLE);
                mMenuText.setVisibility(GONE);
                mMenuImg.setImageResource(menuImg);
            } else if (menuText != null) {
                mMenuImg.setVisibility(GONE);
                mMenuText.setVisibility(VISIBLE);
                mMenuText.setText(menuText);
                if (0 != menuColor)
                    mMenuText.setTextColor(menuColor);
                if (0 != menuSize)
                    mMenuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuSize);
            }
            mMenuLayout.setPadding(menuPaddingL, 0, menuPaddingR, 0);
        } else mMenuLayout.setVisibility(GONE);
        if (lineVisibility) {
            bottomLineV.setVisibility(VISIBLE);
            if (0 != lineColor)
                bottomLineV.setBackgroundColor(lineColor);
        } else bottomLineV.setVisibility(GONE);
        // 默认操作
        if (returnVisibility && returnListener == null) mReturnLayout.setOnClickListener(new FinishClickListener(this));
    }

    public View getLineV() {
        return bottomLineV;
    }

    public ImageView getMenuImg() {
        return mMenuImg;
    }

    public RelativeLayout getMenuLayout() {
        return mMenuLayout;
    }

    public TextView getMenuTv() {
        return mMenuText;
    }

    public TextView getTitleTv() {
        return mCustomBarTitle;
    }

    /**
     * Zero is skipped, matching setBar's unset meaning; the menu text's visibility is not changed.
     */
    public CustomBar seMenuCol(int textColor) {
        if (0 != textColor) {
            this.menuColor = textColor;
            mMenuText.setTextColor(textColor);
        }
        return this;
    }

    /**
     * Shows the menu layout and image, but does not hide the menu text or store the id in menuImg.
     */
    public CustomBar setMenuImg(@DrawableRes int menuImg) {
        mMenuLayout.setVisibility(VISIBLE);
        mMenuImg.setVisibility(VISIBLE);
        mMenuImg.setImageResource(menuImg);
        return this;
    }

    /**
     * The listener goes on the whole menu layout, so the image and text areas share it.
     */
    public void setMenuListener(OnClickListener onClickListener) {
        mMenuLayout.setOnClickListener(onClickListener);
    }

    /**
     * Arguments are dp, converted by DimenUtil.dpToPx before use. This returns void, unlike
     * setReturnPadding, so it cannot be chained.
     */
    public void setMenuPadding(float menuPaddingL, float menuPaddingR) {
        this.menuPaddingL = DimenUtil.dpToPx(getContext(), menuPaddingL);
        this.menuPaddingR = DimenUtil.dpToPx(getContext(), menuPaddingR);
        mMenuLayout.setPadding(this.menuPaddingL, 0, this.menuPaddingR, 0);
    }

    /**
     * Converted with spToPx and applied as PX, so the stored value stays in pixels like the XML
     * one.
     */
    public CustomBar setMenuSize(float menuSize) {
        if (0 != menuSize) {
            this.menuSize = DimenUtil.spToPx(getContext(), menuSize);
            mMenuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.menuSize);
        }
        return this;
    }

    /**
     * Zero is skipped. Visibility is untouched, so if return text is showing, the image stays
     * hidden.
     */
    public CustomBar setReturnImg(int returnImg) {
        if (0 != returnImg) {
            this.returnImg = returnImg;
            mReturnImg.setImageResource(returnImg);
        }
        return this;
    }

    /**
     * Replaces the default listener that setBar attached to the return layout.
     */
    public void setReturnListener(@NonNull OnClickListener onClickListener) {
        this.returnListener = onClickListener;
        mReturnLayout.setOnClickListener(returnListener);
    }

    public CustomBar setReturnPadding(float returnPaddingL, float returnPaddingR) {
        this.returnPaddingL = DimenUtil.dpToPx(getContext(), returnPaddingL);
        this.returnPaddingR = DimenUtil.dpToPx(getContext(), returnPaddingR);
        mReturnLayout.setPadding(this.returnPaddingL, 0, this.returnPaddingR, 0);
        return this;
    }

    /**
     * Switches to text as setBar does, but neither stores returnText nor makes the return layout
     * visible; null changes nothing.
     */
    public CustomBar setReturnTxt(String text) {
        if (text != null) {
            mReturnText.setVisibility(VISIBLE);
            mReturnImg.setVisibility(GONE);
            mReturnText.setText(text);
        }
        return this;
    }

    public CustomBar setReturnTxtColor(int color) {
        if (0 != color) {
            this.returnColor = color;
            mReturnText.setTextColor(color);
        }
        return this;
    }

    /**
     * Input is sp and the stored value is pixels.
     */
    public CustomBar setReturnTxtSize(float size) {
        if (0 != size) {
            this.returnSize = DimenUtil.spToPx(getContext(), size);
            mReturnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, returnSize);
        }
        return this;
    }

    /**
     * Only the text changes; padding, color and size stay as they were.
     */
    public CustomBar setTitle(String title) {
        if (title != null) {
            this.title = title;
            mCustomBarTitle.setText(title);
        }
        return this;
    }

    public CustomBar setTitleCol(int color) {
        if (0 != color) {
            this.titleColor = color;
            mCustomBarTitle.setTextColor(color);
        }
        return this;
    }

    /**
     * Input is sp and is stored as pixels.
     */
    public CustomBar setTitleSize(float titleSize) {
        if (0 != titleSize) {
            this.titleSize = DimenUtil.spToPx(getContext(), titleSize);
            mCustomBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleSize);
        }
        return this;
    }
}
