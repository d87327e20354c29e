/*
 * Holds a watch's face report: how many static and dynamic faces it supports and has installed,
 * plus a list of Surface entries, each carrying its own Resource files. Objects are filled through
 * setters and read through getters, and the counts are never checked. Getters for lists and
 * strings replace null with a new empty list or empty string that is not stored back. Anything
 * added to a list obtained while the field is null is therefore lost, so call the matching setter
 * first.
 */
package com.ralvalia.watch.adapter.model.entity;

import java.util.ArrayList;
import java.util.List;

public class DeviceSurfaceInfo {

    /**
     * 表盘的支持数量static_support_count 和已安装数量 static_installed_count
     */
    private int staticSupportCount;
    private int staticInstalledCount;
    /**
     * 动态表盘的支持数量 dynamic_support_count 和已安装数量 dynamic_installed_count
     */
    private int dynamicSupportCount;
    private int dynamicInstalledCount;

    /**
     * May stay null until setSurfaceList is called; the getter hides that, but toString prints the
     * raw field, so it can show null.
     */
    private List<Surface> surfaceList;

    public int getDynamicInstalledCount() {
        return dynamicInstalledCount;
    }

    public int getDynamicSupportCount() {
        return dynamicSupportCount;
    }

    public int getStaticInstalledCount() {
        return staticInstalledCount;
    }

    public int getStaticSupportCount() {
        return staticSupportCount;
    }

    public List<Surface> getSurfaceList() {
        // Returns the stored list itself when one is set, so changes made through it change this
        // object; when null, each call builds a fresh empty list.
        return surfaceList == null ? new ArrayList<>() : surfaceList;
    }

    public void setDynamicInstalledCount(int dynamicInstalledCount) {
        this.dynamicInstalledCount = dynamicInstalledCount;
    }

    public void setDynamicSupportCount(int dynamicSupportCount) {
        this.dynamicSupportCount = dynamicSupportCount;
    }

    public void setStaticInstalledCount(int staticInstalledCount) {
        this.staticInstalledCount = staticInstalledCount;
    }

    public void setStaticSupportCount(int staticSupportCount) {
        this.staticSupportCount = staticSupportCount;
    }

    public void setSurfaceList(List<Surface> surfaceList) {
        this.surfaceList = surfaceList;
    }

    @Override
    public String toString() {
        return "DeviceSurfaceInfo{" +
                "static_support_count=" + staticSupportCount +
                ", static_installed_count=" + staticInstalledCount +
                ", dynamic_support_count=" + dynamicSupportCount +
                ", dynamic_installed_count=" + dynamicInstalledCount +
                ", surfaceList=" + surfaceList +
                '}';
    }

    /**
     * One face on the device. version starts at 1 and allowDelete at true, so a Surface built
     * without those setters reports version 1 and deletable; the other fields start at Java
     * defaults (0, false, null).
     */
    public static class Surface {
        private int id;
        private boolean selected;
        private int ryId;
        private String bmpName;
        private String md5;
        private int version = 1;
        private List<Resource> resources;
        private boolean installed;
        private boolean allowDelete = true;

        /**
         * Left null until set; getSurfaceType returns it as is, with no default.
         */
        private SurfaceType surfaceType;

        public String getBmpName() {
            // Null-safe: a null bmpName or md5 reads back as an empty string, while toString still
            // prints null.
            return bmpName == null ? "" : bmpName;
        }

        public int getId() {
            return id;
        }

        public String getMd5() {
            return md5 == null ? "" : md5;
        }

        public List<Resource> getResources() {
            // Same null rule as getSurfaceList: a fresh empty list when unset, otherwise the
            // stored list.
            return resources == null ? new ArrayList<>() : resources;
        }

        public int getRyId() {
            return ryId;
        }

        public SurfaceType getSurfaceType() {
            return surfaceType;
        }

        public int getVersion() {
            return version;
        }

        public boolean isAllowDelete() {
            return allowDelete;
        }

        public boolean isInstalled() {
            return installed;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setAllowDelete(boolean allowDelete) {
            this.allowDelete = allowDelete;
        }

        public void setBmpName(String bmpName) {
            this.bmpName = bmpName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInstalled(boolean installed) {
            this.installed = installed;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setResources(List<Resource> resources) {
            this.resources = resources;
        }

        public void setRyId(int ryId) {
            this.ryId = ryId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSurfaceType(SurfaceType surfaceType) {
            this.surfaceType = surfaceType;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "Surface{" +
                    "id=" + id +
                    ", selected=" + selected +
                    ", ryId=" + ryId +
                    ", bmpName='" + bmpName + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", version=" + version +
                    ", resources=" + resources +
                    ", installed=" + installed +
                    ", surfaceType=" + surfaceType +
                    '}';
        }

        public enum SurfaceType {
            STATIC,
            DYNAMIC
        }


        /**
         * One file that belongs to a face, identified by name and Type, with its raw content in
         * bytes.
         */
        public static class Resource {
            private String name;
            private Type type;
            /**
             * Kept by reference: setBytes stores the caller's array and getBytes hands back that
             * same array, so edits to it on either side show up here.
             */
            private byte[] bytes;
            private boolean latest;

            public byte[] getBytes() {
                return bytes;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public Type getType() {
                return type;
            }

            public boolean isLatest() {
                return latest;
            }

            public void setBytes(byte[] bytes) {
                this.bytes = bytes;
            }

            public void setLatest(boolean latest) {
                this.latest = latest;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(Type type) {
                this.type = type;
            }

            @Override
            public String toString() {
                // Prints (...) in place of the bytes, so logging a Resource never dumps file
                // content, however large.
                return "Resource{" +
                        "name='" + name + '\'' +
                        ", type=" + type +
                        ", bytes=" + "(...)" +
                        ", latest=" + latest +
                        '}';
            }

            /**
             * Each constant carries a fixed numeric code from 1 to 4, read through getValue; for
             * example BMP.getValue() returns 2. The code comes from the constructor, not the
             * ordinal, so reordering the constants leaves the codes unchanged.
             */
            public enum Type {
                /**
                 * 文件类型：JSON文件
                 */
                JSON(1),
                /**
                 * 文件类型：BMP图片
                 */
                BMP(2),
                /**
                 * 文件类型：View
                 */
                VIEW(3),
                /**
                 * 文件类型：PACK打包
                 */
                TAR(4);
                public int value;

                Type(int value) {
                    this.value = value;
                }

                public int getValue() {
                    return value;
                }
            }
        }


    }
}
