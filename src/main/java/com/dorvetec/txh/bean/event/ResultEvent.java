/*
 * Result of loading result or commission data. code tells which payload to read.
 */
package com.dorvetec.txh.bean.event;

import com.dorvetec.txh.bean.Commission;
import com.dorvetec.txh.bean.Result;

import java.util.List;

public class ResultEvent {
	/**
	 * Codes go in pairs: each even code from 0 to 6 is a success and the odd code after it is its
	 * failure.
	 */
	public static final int RESULT_LIST_SUCCEE = 0;
	public static final int RESULT_LIST_FAILER = 1;
	public static final int RESULT_SUCCEE = 2;
	public static final int RESULT_FAILER = 3;
	
	public static final int COMMISSION_LIST_SUCCEE = 4;
	public static final int COMMISSION_LIST_FAILER = 5;
	public static final int COMMISSION_SUCCEE = 6;
	public static final int COMMISSION_FAILER = 7;
	
	public int code;
	public List<Result> mList;
	public Result result;
	public Commission mCommission;
	public List<Commission> mCommissionList;
	
	/**
	 * Each constructor fills one payload and leaves the others null.
	 */
	public ResultEvent(List<Result> list, int code) {
		mList = list;
		this.code = code;
	}
	
	public ResultEvent(Result result, int code) {
		this.result = result;
		this.code = code;
	}
	
	/**
	 * Use alone for failure codes, or before setCommissionList for a commission list.
	 */
	public ResultEvent(int code) {
		this.code = code;
	}
	
	/**
	 * A commission list has no constructor, so it is added here after building the event with a
	 * code only.
	 */
	public void setCommissionList(List<Commission> list) {
		this.mCommissionList = list;
	}
	
	public ResultEvent(Commission commission, int code) {
		this.mCommission = commission;
		this.code = code;
	}
}
