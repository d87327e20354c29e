/*
 * Serializable group of ServerFace entries tagged with an id, language and name; toString prints
 * the list through List.toString, so each entry appears via its own toString.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.model.dials.ServerFace;

import java.io.Serializable;
import java.util.List;

public class ServerFaceList implements Serializable
{
    public int id;
    public String language;
    public String name;
    public List<ServerFace> faceList;

    @Override
    public String toString() {
        return "ServerFaceList{" +
                "id=" + id +
                ", language='" + language + '\'' +
                ", name='" + name + '\'' +
                ", faceList=" + faceList +
                '}';
    }
}
