/*
 * Holds the labels and connector lines of the registration progress guide. Each shorter
 * constructor chains down to the nine-argument one, filling the slots it lacks with null.
 * builder() is the entry point that colors the views by stage before building an instance.
 */
package com.wellebex.bridge.util;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.wellebex.bridge.enums.RegAroProcessEnum;

/**
 * 挂号流程向导
 */
public final class RegAroUtil {

	private TextView chooseRegSch = null;
	private TextView submitInfo = null;
	private TextView waitRegResult = null;
	private TextView loginPay = null;
	private TextView regSuccess = null;
	private View line0 = null;
	private View line1 = null;
	private View lin2 = null;
	private View line3 = null;

	private Integer colorPrimary;

	public RegAroUtil(final TextView chooseRegSch
			, final View line0) {
		// Calls the four-view constructor with no submit label and no second line.
		this(chooseRegSch, null, line0, null);

	}

	public RegAroUtil(final TextView chooseRegSch, final TextView submitInfo
			, final View line0
			, final View line1) {
		// Fills the missing third label and third line with null through the eight-argument
		// constructor.
		this(chooseRegSch, submitInfo, null, line0, line1, null);

	}

	public RegAroUtil(final TextView chooseRegSch, final TextView submitInfo, final TextView waitPay
			, final View line0
			, final View line1
			, final View line2) {
		// The label after waitPay, which the next constructor stores as regSuccess, and line3 are
		// passed as null.
		this(chooseRegSch, submitInfo, waitPay, null, line0, line1, line2, null);

	}

	public RegAroUtil(final TextView chooseRegSch, final TextView submitInfo, final TextView waitPay, final TextView regSuccess
			, final View line0
			, final View line1
			, final View line2
			, final View line3) {
		// Passes null for loginPay; regSuccess and line0 to line3 are stored in their own
		// slots.
		this(chooseRegSch, submitInfo, waitPay, null, regSuccess, line0, line1, line2, line3);
	}

	/**
	 * Every other constructor ends here, so any slot not supplied by a shorter constructor stays
	 * null.
	 */
	public RegAroUtil(final TextView chooseRegSch, final TextView submitInfo, final TextView waitRegResult, final TextView loginPay, final TextView regSuccess
			, final View line0
			, final View line1
			, final View lin2
			, final View line3) {
		this.chooseRegSch = chooseRegSch;
		this.submitInfo = submitInfo;
		this.waitRegResult = waitRegResult;
		this.loginPay = loginPay;
		this.regSuccess = regSuccess;

		this.line0 = line0;
		this.line1 = line1;
		this.lin2 = lin2;
		this.line3 = line3;
	}

	/**
	 * The returned builder needs its views supplied through its chained calls before build() is
	 * called.
	 */
	public static RegAroBuildUtil builder(@NonNull RegAroProcessEnum chooseReg) {
		return new RegAroBuildUtil(chooseReg);
	}
}
