/*
 * Shows a short system toast, built from the SensApp context, whose text has one keyword drawn in
 * a given color.
 */
package com.calvonex.sens8.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.calvonex.sens8.SensApp;

public class ToastUtil {

    public static void showShortWithColor(String source, String keyword, int color) {
        Toast toast = Toast.makeText(SensApp.getContext(), "", Toast.LENGTH_SHORT);
        TextView toastMessage = toast.getView().findViewById(android.R.id.message);
        toastMessage.setText(getColoredString(source, keyword, color));
        toast.show();
    }


    public static SpannableString getColoredString(String source, String keyword, int color) {
        // Colors only the first match: in "Saved 3 files" with keyword "3" the span covers index 6
        // to 7. The keyword must occur in source, since indexOf returns -1 otherwise and setSpan
        // rejects a negative start.
        int keywordIndex = source.indexOf(keyword);
        int end = keywordIndex + keyword.length();
        SpannableString text = new SpannableString(source);
        text.setSpan(new ForegroundColorSpan(color), keywordIndex, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }
}
