/*
 * Holds sex and marital-status option lists, shaped exactly like BaseInfo.
 */
package com.torvovio.emotiontv.bean;

import java.util.List;

public class PersonageInfo {

    public List<SelectInfo> sex_choose;

    public List<SelectInfo> married_choose;

}
