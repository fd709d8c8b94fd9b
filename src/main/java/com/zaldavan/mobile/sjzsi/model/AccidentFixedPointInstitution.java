package com.zaldavan.mobile.sjzsi.model;

/**
 * 工伤定点机构: the same record as a medical institution, in a table of its own.
 */
public class AccidentFixedPointInstitution extends MedicalFixedPointInstitution {
}
