package com.lanmenix.rspath.entity;

import java.util.List;

/**
 * The path of one session: the package that opened the app and the pages visited since.
 */
public class RsPathLink {
    public String requestPkg = "";
    public String pendingSource = "";
    public List<RsPathNode> nodes;
}
