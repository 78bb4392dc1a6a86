/*
 * Eagerly created singleton holding one mutable pscriptId shared by every caller of getInstance;
 * it is null until set.
 */
package com.wellebex.pay.a1.util;

public class OnlineSplitUtil {

	private static OnlineSplitUtil sOnlineSplitUtil = new OnlineSplitUtil();
    private Long pscriptId;

    private OnlineSplitUtil(){

    }

	public static OnlineSplitUtil getInstance(){
		return sOnlineSplitUtil;
	}

    public Long getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(Long pscriptId) {
        this.pscriptId = pscriptId;
    }
}
