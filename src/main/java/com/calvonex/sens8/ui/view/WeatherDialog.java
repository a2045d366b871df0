/*
 * Shows a one-off dialog that presents a single weather reading as an icon, a name, a value, a
 * unit and a location. It can be closed by touching outside. Each show call builds and shows a new
 * AlertDialog, then swaps in the dialog_weather layout and fills its views.
 */
package com.calvonex.sens8.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class WeatherDialog
{
    private static final String TAG = "WeatherDialog ";
    private AlertDialog mDialog;
    private Context mContext;

    public WeatherDialog(Context context)
    {
        this.mContext = context;
    }


    /**
     * icon is a drawable resource id. The four strings are placed unchanged into their text views.
     */
    public void show(int icon, String name, String value, String unit, String location)
    {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_weather);
        ImageView imageView = (ImageView) window.findViewById(R.id.icon);
        TextView tvName = (TextView) window.findViewById(R.id.name);
        TextView tvValue = (TextView) window.findViewById(R.id.value);
        TextView tvLocation = (TextView) window.findViewById(R.id.location);
        TextView tvUnit = (TextView) window.findViewById(R.id.unit);
        imageView.setImageResource(icon);
        tvName.setText(name);
        tvValue.setText(value);
        tvLocation.setText(location);
        tvUnit.setText(unit);
    }
}
