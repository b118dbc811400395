/*
 * Holds two Strings, result and main, set and read through plain accessors with no logic.
 */
package cn.solvelia.jkdl.dz.model;

/**
 * 中药八纲和九体质对应关系 
 *
 */
public class ConstitutionModel {
   
	private String result;
	
	private String main;

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
