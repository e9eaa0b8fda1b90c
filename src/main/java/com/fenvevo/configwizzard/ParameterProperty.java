package com.fenvevo.configwizzard;

import java.io.Serializable;

/**
 * One parameter as the template describes it: its function, type, bounds, default and comment.
 * Serializable because ConfFile travels to JMX clients.
 */
public class ParameterProperty implements Serializable {

	private static final long serialVersionUID = 2466031581436201744L;

	private String name;

	private String type;

	private String comment;

	private String defVal;

	private String maxValue;

	private String minValue;

	private String fuctionName;

	private String functionDesc;

	private boolean hide;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDefVal() {
		return defVal;
	}

	public void setDefVal(String defVal) {
		this.defVal = defVal;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getFuctionName() {
		return fuctionName;
	}

	public void setFuctionName(String fuctionName) {
		this.fuctionName = fuctionName;
	}

	public String getFunctionDesc() {
		return functionDesc;
	}

	public void setFunctionDesc(String functionDesc) {
		this.functionDesc = functionDesc;
	}

	/**
	 * A hidden parameter starts disabled when the instance has no conf file yet.
	 */
	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}
}
