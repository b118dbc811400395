/*
 * HttpResponse subtype carrying the search string it was created with. Unlike the other
 * value-carrying responses here, that value can later be replaced through setSearchString.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

public class SchoolCodeResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;

	private String mSearchString;

	public String getSearchString(){
		return mSearchString;
	}

	public void setSearchString(String searchString){
		mSearchString = searchString;
	}
	
	public SchoolCodeResponse(String searchString){
		mSearchString = searchString;
	}
}
