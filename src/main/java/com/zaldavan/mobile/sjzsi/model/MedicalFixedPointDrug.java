package com.zaldavan.mobile.sjzsi.model;

/**
 * 定点药店: the same record as a medical institution, in a table of its own.
 */
public class MedicalFixedPointDrug extends MedicalFixedPointInstitution {
}
