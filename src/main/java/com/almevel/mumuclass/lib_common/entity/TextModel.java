/*
 * Describes one text block placed on a micro-lesson page: its content, font size, colour, layout
 * size and position. It is Serializable, so a page's text blocks can be saved or passed as a
 * whole.
 */
package com.almevel.mumuclass.lib_common.entity;

import android.view.ViewGroup;

import java.io.Serializable;

/**
 * 微课页面上的一段文字: 内容、字号、颜色、位置和大小.
 */
public class TextModel implements Serializable {

    /**
     * 可选的文字颜色; colorPosition is an index into it.
     */
    public static final int[] colors = new int[]{
            -570425344,
            -15560013,
            -16751944,
            -10066177,
            -8959499,
            -6938175,
            -3397199,
            -781180,
            -1018708,
            -955276,
            -2089418,
            -240853,
            -426195,
            -15227588,
            -15952793
    };
    /**
     * Width and height start as ViewGroup.LayoutParams.WRAP_CONTENT, a negative constant meaning
     * wrap-content rather than a pixel size, until a real size is set.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String text = "";
    private int textSize = 16;
    /**
     * colorPosition defaults to 0, so a new block uses the first entry of colors.
     */
    private int colorPosition;
        private float x;
    private float y;
    /**
     * left and top are stored separately from x and y and have setters only, so they cannot be
     * read back through this class.
     */
    private float left;
    private float top;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    /**
     * Looks the colour up by index; the array has 15 entries, so colorPosition must be 0 to 14, or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public int getColor() {
        return colors[colorPosition];
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

}
