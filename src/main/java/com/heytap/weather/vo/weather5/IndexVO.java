/*
 * Describes one index entry with a name, numeric type, level, description, position, icon and two
 * ad strings, all set through plain setters. Value equality covers every field, and the hash
 * combines all of them but desc, which still keeps equal objects hashing alike.
 */
package com.heytap.weather.vo.weather5;

public class IndexVO {

    private String name;

    private int type;

    private String level;

    private String desc;

    private int pos;

    private String icon;

    private String adHost;

    private String adUrl;

    /**
     * The empty no-arg constructor leaves the strings null and type and pos at 0, so every value
     * must come from the setters.
     */
    public IndexVO() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAdHost() {
        return adHost;
    }

    public void setAdHost(String adHost) {
        this.adHost = adHost;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain IndexVO.
        if (o == null || getClass() != o.getClass()) return false;

        IndexVO indexVO = (IndexVO) o;

        if (type != indexVO.type) return false;
        if (pos != indexVO.pos) return false;
        // Each string is compared null-safely: two nulls match, while null against a non-null
        // value makes the objects unequal.
        if (name != null ? !name.equals(indexVO.name) : indexVO.name != null)
            return false;
        if (level != null ? !level.equals(indexVO.level) : indexVO.level != null)
            return false;
        if (desc != null ? !desc.equals(indexVO.desc) : indexVO.desc != null)
            return false;
        if (icon != null ? !icon.equals(indexVO.icon) : indexVO.icon != null)
            return false;
        if (adHost != null ? !adHost.equals(indexVO.adHost) : indexVO.adHost != null)
            return false;
        return adUrl != null ? adUrl.equals(indexVO.adUrl) : indexVO.adUrl == null;

    }

    @Override
    public int hashCode() {
        // Builds the usual 31-based chain with null strings counting as 0; for name, level, icon,
        // adHost and adUrl all null, type 3 and pos 2, the steps give 0, 3, 93, 2885, 89435,
        // 2772485 and 85947035, and larger inputs wrap around in int arithmetic.
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + getType();
        result = 31 * result + (getLevel() != null ? getLevel().hashCode() : 0);
        result = 31 * result + getPos();
        result = 31 * result + (getIcon() != null ? getIcon().hashCode() : 0);
        result = 31 * result + (getAdHost() != null ? getAdHost().hashCode() : 0);
        result = 31 * result + (getAdUrl() != null ? getAdUrl().hashCode() : 0);
        return result;
    }
}
