package com.lordenia.adapter;

import android.content.Context;

import com.lordenia.model.Hospital_hospinfoBean;

import java.util.ArrayList;

/**
 * Complications of an inpatient stay, shown as the admission diagnoses are.
 */
public class Hospital_queryDsAdapter3 extends Hospital_queryDsAdapter1 {

	public Hospital_queryDsAdapter3(ArrayList<Hospital_hospinfoBean.BFZArray> list3, Context context) {
		super(list3, context);
	}
}
