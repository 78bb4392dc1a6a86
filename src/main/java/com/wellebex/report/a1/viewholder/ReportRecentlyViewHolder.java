/*
 * Declares an empty class with no fields or methods.
 */
package com.wellebex.report.a1.viewholder;

public class ReportRecentlyViewHolder {
}
