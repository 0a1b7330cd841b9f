/*
 * Orders sibling groups when GroupInfo inserts a child. It returns 1 only when exactly one of the
 * two header definitions is DYNC and the second sits later than the first in the first one's
 * parent child list, matched by identity. Every other pair gives -1, never 0.
 */
package com.solmetro.comm.xls;

import com.solmetro.comm.xls.config.HeadCellDefine;
import com.solmetro.comm.xls.config.HeadType;

import java.util.Comparator;

public class DefaultComparator implements Comparator<GroupInfo> {
	public DefaultComparator()
	{
	}
	
	public int compare(GroupInfo oldGroup, GroupInfo newGroup) {
		HeadCellDefine h1=oldGroup.getHeadDefine();
		HeadCellDefine h2=newGroup.getHeadDefine();
		if((h1.getType()==HeadType.DYNC || h2.getType()==HeadType.DYNC) && h1.getType()!=h2.getType()){
			HeadCellDefine parent=h1.getParent();
			int x1=0;
			int x2=0;
			for(int i=0;i<parent.getChilds().size();i++){
				if(parent.getChilds().get(i)==h1)
					x1=i;
				if(parent.getChilds().get(i)==h2)
					x2=i;
			}
			if(x2>x1)
				return 1;
		}
		
		return -1;
	}
}
