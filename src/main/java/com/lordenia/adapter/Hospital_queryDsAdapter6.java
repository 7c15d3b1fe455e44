package com.lordenia.adapter;

import android.content.Context;

import com.lordenia.model.Hospital_hospinfoBean;

import java.util.ArrayList;

/**
 * Examinations of an inpatient stay, shown as its lab tests are.
 */
public class Hospital_queryDsAdapter6 extends Hospital_queryDsAdapter5 {

	public Hospital_queryDsAdapter6(ArrayList<Hospital_hospinfoBean.JCArray> list6, Context context) {
		super(list6, context);
	}
}
