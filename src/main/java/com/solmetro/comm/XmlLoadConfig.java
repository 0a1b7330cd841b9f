/*
 * Holds template, message and transaction XML paths read from file.* properties, and answers every
 * rules lookup with the same fixed path, config/digester_rules.xml.
 */
package com.solmetro.comm;

import java.util.Properties;

/**
 * 注册消息处理规则digester_rules.xml文件
 */

public class XmlLoadConfig implements IConfig {
	/**
	 * Not read from properties; all three rules getters return it.
	 */
	private final String rulesfileName = "config/digester_rules.xml";
	
	private String inTemplateFile;
	private String outTemplateFile;
	private String messageXml;
	private String transaction;
	
	public String getName() {
		return "XmlLoad";
	}
	
	public String getInFileTemplateXml() {
		return this.inTemplateFile;
	}
	
	@Override
	public void loadProps(Properties props) {
		// A missing key leaves its field null, and the matching getter then returns null.
		this.inTemplateFile = props.getProperty("file.intemplate");
		this.outTemplateFile =props.getProperty("file.outtemplate");
		this.messageXml = props.getProperty("file.message");
		this.transaction = props.getProperty("file.transaction");
	}

	public String getRuleForFile() {
		return this.rulesfileName;
	}

	public String getOutFileTemplateXml() {
		return this.outTemplateFile;
	}
	
	public String getRulesForMsg(){
		return this.rulesfileName;
	}
	
	public String getMessageXml(){
		return this.messageXml;
	}
	
	public String getRulesForTran(){
		return this.rulesfileName;
	}
	
	public String getTranXml(){
		return this.transaction;
	}
}
