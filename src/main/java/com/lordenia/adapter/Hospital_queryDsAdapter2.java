package com.lordenia.adapter;

import android.content.Context;

import com.lordenia.model.Hospital_hospinfoBean;

import java.util.ArrayList;

/**
 * Discharge diagnoses of an inpatient stay, shown as the admission diagnoses are.
 */
public class Hospital_queryDsAdapter2 extends Hospital_queryDsAdapter1 {

	public Hospital_queryDsAdapter2(ArrayList<Hospital_hospinfoBean.CYZDArray> list2, Context context) {
		super(list2, context);
	}
}
