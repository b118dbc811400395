/*
 * Builds a list of MessageEntity objects from a JSON array text: each element, read as a string,
 * is parsed by a new MessageEntity and appended, in array order, to the list that getMessages
 * returns.
 */
package cn.solvelia.jkdl.dz.data.entity;

import cn.solvelia.jkdl.dz.util.network.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageListEntity extends BaseEntity implements Serializable
{

    private static final long serialVersionUID = 1L;

    private List<MessageEntity> mMessages = new ArrayList<MessageEntity>();

    public List<MessageEntity> getMessages()
    {
        return mMessages;
    }

    @Override
    public void parseEntity(String param) throws JSONException
    {
        JSONArray jArray = new JSONArray(param);
        String result = null;
        for (int i = 0; i < jArray.length(); i++)
        {
            MessageEntity _message = new MessageEntity();
            result = jArray.getString(i);
            _message.parseEntity(result);
            // Earlier entries are kept, so calling parseEntity twice accumulates both arrays.
            mMessages.add(_message);
        }
    }

}
