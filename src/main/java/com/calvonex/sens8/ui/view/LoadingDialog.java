/*
 * Wraps an AlertDialog whose content is replaced by a custom layout. Setters store text and
 * listeners and return the same object, so calls can be chained. The show methods build a fresh
 * AlertDialog each time. isShowing and dismiss guard against a dialog that was never created.
 */
package com.calvonex.sens8.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class LoadingDialog{	
	private static final String TAG = "ConfirmDialog ";
	private AlertDialog mDialog;
	private Context mContext;
	private String mTitle;
	private String mContent;
	private int mIconTitle;
	private String mOK;
	private String mOK2;
	
	/**
	 * By default the first button only closes the dialog; setOKListener can replace this.
	 */
	private View.OnClickListener mOKListener=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
	private View.OnClickListener mOK2Listener=new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
	public LoadingDialog(Context context){
		mContext=context;
	}
	public LoadingDialog setTitle(int strId)
	{
		mTitle=mContext.getString(strId);
		return this;
	}

	public LoadingDialog setContent(int strId)
	{
		mContent=mContext.getString(strId);
		return this;
	}
	public LoadingDialog setContent(String content)
	{
		mContent=content;
		return this;
	}
	
	public LoadingDialog setIcon(int iconId)
	{
		mIconTitle=iconId;
		return this;
	}
		

	public LoadingDialog setOKText(int strId)
	{
		mOK=mContext.getString(strId);
		return this;
	}
	public LoadingDialog setOKListener(View.OnClickListener listener)
	{
		// A null listener leaves the current one in place rather than clearing it.
		if(listener!=null){
			mOKListener=listener;
		}
		return this;
	}
	
	public LoadingDialog setOK2Text(int strId)
	{
		mOK2=mContext.getString(strId);
		return this;
	}
	public LoadingDialog setOK2Listener(View.OnClickListener listener)
	{
		if(listener!=null){
			mOK2Listener=listener;
		}
		return this;
	}
	public boolean isShowing()
	{
		return mDialog!=null&&mDialog.isShowing();
	}
	public void dismiss(){

		if(isShowing())
		mDialog.dismiss();
	}

	public void ShowLoading(boolean isCancel) {
		// A new AlertDialog is built on every call; any earlier one still showing is closed first.
		dismiss();
		mDialog = new AlertDialog.Builder(mContext).create();
		// isCancel controls both cancelling by a touch outside and by the back key.
		mDialog.setCanceledOnTouchOutside(isCancel);
		mDialog.setCancelable(isCancel);
		mDialog.show();

		Window window = mDialog.getWindow();
		// Removing the window background leaves only what the layout draws.
		window.setBackgroundDrawable(null);
		// Set after show(): AlertDialog installs its own content when first shown, and this call
		// replaces it.
		window.setContentView(R.layout.loading_dialog);

	}
	/**
	 * Depends on showTwoButton to create mDialog with a layout holding divider_two_btn and ok2; it
	 * then hides the second button and its divider.
	 */
	public void showOneButton(boolean isCancel) {
		showTwoButton(isCancel);

		Window window = mDialog.getWindow();
		window.findViewById(R.id.divider_two_btn).setVisibility(View.GONE);
		TextView okTv = (TextView) window.findViewById(R.id.ok2);
		okTv.setVisibility(View.GONE);

	}
	public void showTwoButton(boolean isCancel) {

		
	}
}
