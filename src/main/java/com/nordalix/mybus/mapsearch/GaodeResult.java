/*
 * Plain holder for one text result string; toString wraps it in a Gaode label.
 */
package com.nordalix.mybus.mapsearch;

public class GaodeResult {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String jieguo) {
		this.result = jieguo;
	}

	@Override
	public String toString() {
		return "Gaode [jieguo=" + result + "]";
	}

}
