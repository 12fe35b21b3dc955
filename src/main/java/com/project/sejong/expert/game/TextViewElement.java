/*
 * Wraps one TextView cell with its grid row and column, the character it shows, a question number
 * and a status whose value sets the cell's background colour. Hit tests use the view's on-screen
 * bounds, shrunk by a quarter on each side and cached on first use. setTextView must come before
 * the other setters, since they use textView.
 */
package com.project.sejong.expert.game;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

public class TextViewElement {
    /**
     * Statuses 1 to 5 each map to their own colour in setStatus; any other value leaves the
     * background unchanged.
     */
    public static final int statusNone = 0;
    public static final int statusSelecting = 999;

    private TextView textView = null;
    private String word = "";
    private int status = statusNone;
    private int questNo = -1;
    private boolean visibility = true;
    private int currRow = -1;
    private int currCol = -1;
    private Rect rect = new Rect(-1,-1,-1,-1);

    /**
     * Hiding uses GONE, so the cell takes no layout space, and also disables it; showing it again
     * leaves the enabled state as it was.
     */
    public void setVisiblity(boolean visible)
    {
        visibility = visible;
        if(visibility)
        {
            textView.setVisibility(View.VISIBLE);
        }
        else
        {
            textView.setVisibility(View.GONE);
            textView.setEnabled(visibility);
        }
    }
    public boolean isVisiblity()
    {
        return visibility;
    }
    public void setTextView(TextView oneTxtView, int row, int col)
    {
        currRow = row;
        currCol = col;
        textView = oneTxtView;
    }
    public TextView getTextView()
    {
        return textView;
    }
    public String getWord() {
        return word;
    }
    public void setWord(String oneChar) {
        word = oneChar;
        textView.setText(word);
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int stat) {
        status = stat;
        switch(status)
        {
            case statusSelecting:
                textView.setBackgroundColor(0xFFFA541A);
                break;
            case statusNone:
                textView.setBackgroundColor(0xFF9C8290);
                break;
            case 1:
                textView.setBackgroundColor(0xFFE2A800);
                break;
            case 4:
                textView.setBackgroundColor(0xFF47C48B);
                break;
            case 2:
                textView.setBackgroundColor(0xFF8168E2);
                break;
            case 5:
                textView.setBackgroundColor(0xFF48C0C0);
                break;
            case 3:
                textView.setBackgroundColor(0xFFF36A9D);
                break;
        }
    }
    public boolean ptInRect(int xPos, int yPos)
    {
        // Bounds are measured once, on the first call, and kept from then on; a later move of the
        // view is not picked up.
        if(rect.top == -1 || rect.bottom == -1)
        {
            int[] location = new int[2];
            textView.getLocationOnScreen(location);

            rect.left = location[0];
            rect.right = location[0]+ textView.getWidth();
            rect.top = location[1];
            rect.bottom = location[1]+ textView.getHeight();

            // For example, an 80 by 80 view at (100, 200) gives left 120, right 160, top 220 and
            // bottom 260, so only the central half in each direction counts.
            int height = textView.getHeight()/4;
            int width = textView.getWidth()/4;
            rect.left += width;
            rect.right -= width;
            rect.top += height;
            rect.bottom -= height;
        }
        // The strict comparisons leave the shrunken border itself outside the cell.
        if(rect.left < xPos && xPos < rect.right
          && rect.top < yPos && yPos < rect.bottom)
        {
            return true;
        }
        return false;
    }
    public void setQuestNo(int questionNo)
    {
        questNo = questionNo;
    }
    public int getQuestNo()
    {
        return questNo;
    }
    public void SetHint()
    {
        // The red hint replaces the status colour without changing status, so ResetHint can
        // restore the colour by applying status again.
        textView.setBackgroundColor(0xFFFA0000);
    }
    public void ResetHint()
    {
        setStatus(status);
    }
}
