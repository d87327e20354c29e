/*
 * Holds an image's path, filename and url as three strings, each starting empty.
 */
package com.rm.store.user.model.entity;

public class UploadImageEntity {
    public String path = "";
    public String filename = "";
    public String url = "";
}
