/*
 * Builder for the registration progress guide: the caller hands over the step labels and their
 * connector lines through chained calls, then calls build(). build() paints every step and line up
 * to the stage given at construction in the app's primary color, and wraps the views in a
 * RegAroUtil. Every view that the chosen stage colors must be supplied before build(); for
 * WAITRESULT that means the sch, submit and wait labels plus line0 and line1.
 */
package com.wellebex.bridge.util;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.RegAroProcessEnum;
import com.wellebex.core.app.Ioc;

public final class RegAroBuildUtil {

	private final RegAroProcessEnum chooseReg;
	private TextView chooseRegSch = null;
	private TextView submitInfo = null;
	private TextView waitRegResult = null;
	private TextView loginPay = null;
	private TextView regSuccess = null;
	private View line0 = null;
	private View line1 = null;
	private View line2 = null;
	private View line3 = null;

	/**
	 * Null until the first initColor call, after which the resource color is reused for the life
	 * of this builder.
	 */
	private Integer colorPrimary;

	public RegAroBuildUtil(RegAroProcessEnum chooseReg) {
		this.chooseReg = chooseReg;
	}

	public final RegAroBuildUtil sch(TextView tv_sch) {
		chooseRegSch = tv_sch;
		return this;
	}

	public final RegAroBuildUtil submit(TextView tv_submit, View line0) {
		submitInfo = tv_submit;
		this.line0 = line0;
		return this;
	}

	/**
	 * This overloads Object.wait by parameter types; it only stores the waiting-result label and
	 * the line before it.
	 */
	public final RegAroBuildUtil wait(TextView tv_wait, View line1) {
		waitRegResult = tv_wait;
		this.line1 = line1;
		return this;
	}

	public final RegAroBuildUtil login(TextView tv_login, View line2) {
		loginPay = tv_login;
		this.line2 = line2;
		return this;
	}

	public final RegAroBuildUtil success(TextView tv_success, View line3) {
		regSuccess = tv_success;
		this.line3 = line3;
		return this;
	}

	private void initColor(@NonNull RegAroProcessEnum chooseReg) {
		if (colorPrimary == null) {
			colorPrimary = Ioc.getIoc().getApplication().getResources()
					.getColor(R.color.wellebex_app_color_primary);
		}
		// Each later stage repeats the earlier stage's coloring and adds one connector and one
		// label; for example, LOGINPAY colors four labels and line0 to line2, leaving line3 and
		// the success label untouched.
		if (chooseReg == RegAroProcessEnum.CHOOSEREG) {
			chooseRegSch.setTextColor(colorPrimary);
		} else if (chooseReg == RegAroProcessEnum.SUBMITINFO) {
			chooseRegSch.setTextColor(colorPrimary);
			submitInfo.setTextColor(colorPrimary);
			line0.setBackgroundColor(colorPrimary);
		} else if (chooseReg == RegAroProcessEnum.WAITRESULT) {
			chooseRegSch.setTextColor(colorPrimary);
			submitInfo.setTextColor(colorPrimary);
			line0.setBackgroundColor(colorPrimary);
			line1.setBackgroundColor(colorPrimary);
			waitRegResult.setTextColor(colorPrimary);
		} else if (chooseReg == RegAroProcessEnum.LOGINPAY) {
			chooseRegSch.setTextColor(colorPrimary);
			submitInfo.setTextColor(colorPrimary);
			line0.setBackgroundColor(colorPrimary);
			line1.setBackgroundColor(colorPrimary);
			waitRegResult.setTextColor(colorPrimary);
			line2.setBackgroundColor(colorPrimary);
			loginPay.setTextColor(colorPrimary);
		} else if (chooseReg == RegAroProcessEnum.REGSUCCESS) {
			chooseRegSch.setTextColor(colorPrimary);
			submitInfo.setTextColor(colorPrimary);
			line0.setBackgroundColor(colorPrimary);
			line1.setBackgroundColor(colorPrimary);
			waitRegResult.setTextColor(colorPrimary);
			line2.setBackgroundColor(colorPrimary);
			loginPay.setTextColor(colorPrimary);
			line3.setBackgroundColor(colorPrimary);
			regSuccess.setTextColor(colorPrimary);
		}
	}

	public final RegAroUtil build() {
		// Coloring happens before construction, so the views already show the stage when the
		// RegAroUtil is created.
		initColor(chooseReg);
		return new RegAroUtil(chooseRegSch, submitInfo, loginPay, waitRegResult, regSuccess
				, line0
				, line1
				, line2
				, line3);
	}
}
