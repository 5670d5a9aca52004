/*
 * Response payload of getStaticSet, holding sex and marital-status option lists.
 */
package com.torvovio.emotiontv.bean;

import java.util.List;

/**
 * 基本信息
 */
public class BaseInfo {

    public List<SelectInfo> sex_choose;

    public List<SelectInfo> married_choose;

}
