/*
 * Holds the settings for styling part of a text: an int selector, the keyword to style, its start
 * position and the full text. The constructor sets all four and the setters replace them one by
 * one; nothing is checked here, such as whether startPos falls inside textValue.
 */
package com.calvonex.sens8.model;

public class SpannableConfModel {
    /**
     * 可以使用一个变量类型区别
     */
    private int what;

    //要显示变色的关键文字
    private String spanStr;
    //关键字的起始位置
    private int startPos;
    //textview要显示的文字
    private String textValue;


    /**
     * Takes the arguments in field order; no value is validated or copied.
     */
    public SpannableConfModel(int what, String spanStr, int startPos, String textValue) {
        this.what = what;
        this.spanStr = spanStr;
        this.startPos = startPos;
        this.textValue = textValue;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getSpanStr() {
        return spanStr;
    }

    public void setSpanStr(String spanStr) {
        this.spanStr = spanStr;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    /**
     * Nineteen constants, each named after a text span kind; nothing in this class converts
     * between them and the int what field.
     */
    public enum SpanWhat {
        BackgroundColorSpan,
        ForegroundColorSpan,
        MaskFilterSpan,
        RasterizerSpan,
        StrikethroughSpan,
        SuggestionSpan,
        UnderlineSpan,
        AbsoluteSizeSpan,
        DynamicDrawableSpan,
        ImageSpan,
        RelativeSizeSpan,
        ScaleXSpan,
        StyleSpan,
        SubscriptSpan,
        SuperscriptSpan,
        TextAppearanceSpan,
        TypefaceSpan,
        URLSpan,
        ClickableSpan
    }
}
