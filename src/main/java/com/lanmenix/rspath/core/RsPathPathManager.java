package com.lanmenix.rspath.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lanmenix.rspath.entity.RsPathLink;
import com.lanmenix.rspath.entity.RsPathNode;
import com.lanmenix.rspath.util.RsPathCoreUtil;

import java.util.ArrayList;

/**
 * Page path maintenance and querying.
 */
public class RsPathPathManager {
    /** Path link - data model. */
    private RsPathLink link;

    /**
     * Leaves link null. Only the getters tolerate that; the record methods and setPendingSource
     * need a link.
     */
    public RsPathPathManager() {

    }

    public RsPathPathManager(RsPathLink link) {
        this.link = link;
    }

    /**
     * 3) Pending source, passed to the next recorded node.
     */
    public void setPendingSource(String pendingSource) {
        link.pendingSource = pendingSource;
    }

    // 1. Activity/Fragment referencing.
    // repeated: record the node even if it is marked as ignored.
    public void recordActivity(Activity activity, boolean repeated) {
        RsPathNode node = RsPathCoreUtil.createNode((Object) activity);
        // repeated overrides the node's ignore flag, so that page is recorded anyway.
        if (node != null && repeated) {
            node.ignore = false;
        }
        appendNode(node, "");
    }

    public void recordFragment(Fragment fragment, boolean repeated) {
        RsPathNode node = RsPathCoreUtil.createNode(fragment);
        if (node != null && repeated) {
            node.ignore = false;
        }
        appendNode(node, "");
    }

    /**
     * 2. Activity referencing - custom parameter.
     */
    public void recordActivityWithSource(Activity activity, String sourceRef, boolean repeated) {
        RsPathNode node = RsPathCoreUtil.createNode((Object) activity);
        if (node != null && repeated) {
            node.ignore = false;
        }
        appendNode(node, sourceRef);
    }

    /**
     * Append a node to the path link.
     */
    private void appendNode(RsPathNode node, String sourceRef) {
        // Null or ignored nodes are dropped, and any pending source waits for the next recorded
        // node.
        if (node == null || node.ignore) {
            return;
        }

        // Lazy init of the node list
        if (link.nodes == null) {
            link.nodes = new ArrayList<>();
        }

        int size = link.nodes.size();
        // An explicit sourceRef wins; otherwise the first node takes the request package and later
        // nodes take the previous node's pending source.
        if (TextUtils.isEmpty(sourceRef)) {
            if (size == 0) {
                // First node: source is the request package.
                node.sourceRef = link.requestPkg;
            } else {
                // Source is the previous node's pending source.
                node.sourceRef = link.nodes.get(size - 1).pendingSource;
            }
        } else {
            node.sourceRef = sourceRef;
        }
        // Pass-through pending source reference.
        node.pendingSource = link.pendingSource;
        // Update enter timestamp.
        node.enterTime = System.currentTimeMillis();

        // Append current node - limit list size to 30, keeping the first node.
        link.nodes.add(node);
        // Clear pass-through cache.
        link.pendingSource = "";
        // Keeps at most 30 nodes. Removing index 1 drops the oldest node after the entry node, so
        // 31 nodes become 30 and the first node stays.
        while (link.nodes != null && link.nodes.size() > 30) {
            link.nodes.remove(1);
        }
    }


    /**
     * Get package name.
     */
    public String getRequestPkg() {
        // A null link and an empty requestPkg both give pkg_default.
        return link != null ? TextUtils.isEmpty(link.requestPkg) ? "pkg_default" : link.requestPkg : "pkg_default";
    }

    /**
     * Get the whole path, nodes joined by "|".
     */
    public String getSourcePath() {
        if (link == null || link.nodes == null || link.nodes.size() == 0) {
            return "";
        }
        int size = link.nodes.size();
        // Each node's toString is joined by "|" and wrapped in brackets: nodes A, B, C give
        // "[A|B|C]".
        String sourcePath = link.nodes.get(0).toString();
        for (int index = 1; index < size; index++) {
            RsPathNode node = link.nodes.get(index);
            sourcePath = String.format("%1$s|%2$s", sourcePath, node.toString());
        }
        return String.format("[%1$s]", sourcePath);
    }

    /**
     * Previous page, or a description of the first node's source.
     */
    protected String getFromPage() {
        if (link == null || link.nodes == null || link.nodes.size() == 0) {
            return "";
        }
        int size = link.nodes.size();
        if (size == 1) {
            String route = link.nodes.get(0).sourceRef;
            if (TextUtils.isEmpty(route)) {
                return "";
            }
            if (route.contains("launcher")) {
                return "desktop";
            } else if (route.startsWith("http")) {
                return route;
            } else if (route.contains(".")) {
                return "unknown";
            }
            return "";
        }
        // With two or more nodes, this is the previous node's pageId.
        return link.nodes.get(size - 2).pageId;
    }

    /**
     * Current node's source, or a description of the first node's source.
     */
    protected String getFromEventId() {
        if (link == null || link.nodes == null || link.nodes.size() == 0) {
            return "";
        }
        int size = link.nodes.size();
        if (size == 1) {
            String route = link.nodes.get(0).sourceRef;
            if (TextUtils.isEmpty(route)) {
                return "";
            }
            if (route.contains("launcher")) {
                return "desktop";
            } else if (route.startsWith("http")) {
                return route;
            } else if (route.contains(".")) {
                return "unknown";
            }
            return "";
        }
        // With two or more nodes, this is the current node's sourceRef.
        return link.nodes.get(size - 1).sourceRef;
    }

    /**
     * Page type.
     */
    protected String getPageType() {
        if (link == null || link.nodes == null || link.nodes.size() == 0) {
            return "";
        }
        int size = link.nodes.size();
        RsPathNode currentNode = link.nodes.get(size - 1);
        return currentNode.pageType;
    }

    /**
     * Page dwell time.
     */
    protected long getPageStayTime() {
        if (link == null || link.nodes == null || link.nodes.size() == 0) {
            return 0;
        }
        int size = link.nodes.size();
        RsPathNode currentNode = link.nodes.get(size - 1);
        // A wall-clock difference, so it goes negative if the clock is set back.
        return System.currentTimeMillis() - currentNode.enterTime;
    }
}
