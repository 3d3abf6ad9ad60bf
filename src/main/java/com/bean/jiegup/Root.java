/*
 * Wraps a list of this package's Ceshi goods records, null until set.
 */
package com.bean.jiegup;

import java.util.List;

public class Root {

	private List<Ceshi> ceshi;
public void setCeshi(List<Ceshi> ceshi)
{
this.ceshi =ceshi;
}
public List<Ceshi> getCeshi()
{
return ceshi;
}


}
