/*
 * HttpResponse subtype that stores an int type chosen at construction and exposes it unchanged
 * through getType.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

/**
 *获取刷卡的响应
 *
 */
public class GetBrushCardResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;

	private int mType;
	
	public GetBrushCardResponse(int type){
		mType = type;
	}
	
	public int getType(){
		return mType;
	}
}
