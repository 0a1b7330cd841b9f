/*
 * Collects the values of all MESSAGE.* properties as resource bundle names, ordered by key in
 * descending string order, and ends the list with config/msg/message.
 */
package com.solmetro.comm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

/***
 * 数字化报文描述xml文件
 */
@SuppressWarnings("unchecked")
public class MsgConfig implements IConfig {
	private final String FIELD_NAME="MESSAGE.";
	private ArrayList<String> msgFiles = new ArrayList<String>();
	
	@Override
	public void loadProps(Properties props) {
		ArrayList<String> keys = new ArrayList<String>();
		for (Object obj : props.keySet()) {
			if (obj.toString().startsWith(FIELD_NAME) && !keys.contains(obj.toString())) {
				keys.add(obj.toString());
			}
		}
		// Keys compare character by character, so MESSAGE.2 comes before MESSAGE.10, which comes
		// before MESSAGE.1.
		Collections.sort(keys,new Comparator(){
			@Override
			public int compare(Object o1, Object o2) {
				return o2.toString().compareTo(o1.toString());
			}
		});
		
		for(String key: keys){
			msgFiles.add(props.getProperty(key));
		}
		msgFiles.add("config/msg/message");
	}
	
	public ArrayList<String> getFiles(){
		return this.msgFiles;
	}
	
	public Properties saveProps() {
		return null;
	}
}
