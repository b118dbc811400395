/*
 * HttpResponse subtype that holds the PersonEntity handed to its constructor, so code receiving
 * the response can read that same entity through getPersonEntity.
 */
package cn.solvelia.jkdl.dz.http.response;

import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.util.network.http.HttpResponse;

public class ChangePersonResponse extends HttpResponse{

	private static final long serialVersionUID = 1L;
	
	private PersonEntity mPersonEntity;
	public ChangePersonResponse(PersonEntity person){
		mPersonEntity = person;
	}
	public PersonEntity getPersonEntity(){
		return mPersonEntity;
	}

}
