package com.ss.berris.themes

import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Select
import com.ss.berris.store.StoreItem
import indi.shinado.piping.saas.ISObject
import java.io.Serializable

@Table(name = "Theme2")
class Theme2 : StoreItem, Serializable {

    @Column(name = "preview")
    var preview: String = ""

    @Column(name = "configs")
    var configs: String = ""

    @Column(name = "packageName")
    var packageName: String = ""

    @Column(name = "subPackageName")
    var subPackageName: String = ""

    @Column(name = "sId")
    var sId: Int = 0

    @Column(name = "lastUpdateTime")
    var lastUpdateTime: Long = 0

    @Column(name = "minVersion")
    var minVersion: Int = 0

    constructor() {

    }

    constructor(obj: ISObject) : this() {
        sId = obj.getInt("cId")
        preview = obj.getString("cPreview") ?: ""
        configs = obj.getString("cConfigs") ?: ""
        packageName = obj.getString("cPackageName") ?: ""
        // getDate is dereferenced without a null check, so the source object must carry updatedAt.
        lastUpdateTime = obj.getDate("updatedAt").time
        minVersion = obj.getInt("minVersion")
    }

    override fun getUpdateTime(): Long {
        return lastUpdateTime
    }

    override fun getItemType(): Int {
        return 0
    }

    override fun getSku(): String {
        return ""
    }

    override fun isFree(): Boolean {
        return true
    }

    override fun pricing(): String {
        return ""
    }

    override fun setPrice(price: String) {

    }

    override fun purchased() {

    }

    override fun equals(other: Any?): Boolean {
        return if (other !is Theme2) {
            false
        } else sId == other.sId
    }

    override fun getServerId(): Int {
        return sId
    }

    /**
     * Hashes on sId alone to stay consistent with equals, which compares only sId.
     */
    override fun hashCode(): Int {
        return sId
    }

    // Built-in themes use a bundled drawable, others the preview URL on the mirror host
    fun resolvePreview(): String {
        val res = ThemeResources.getThemeDrawable(sId)
        // A nonzero drawable id wins over the preview URL, so themes 1 to 11 never load their
        // remote preview.
        return if (res == 0) preview.replace("https://images.cdn-one.example/", "https://files.cdn-two.example/") else "drawable://" + res
    }

    val isAvailable: Boolean
        get() = true

    /** A theme record carries no title of its own; it is named by its package name. */
    val title: String
        get() = packageName

    /** True while no row with this sId is stored yet. */
    fun isNewTheme(): Boolean = !Select().from(Theme2::class.java).where("sId = ?", sId).exists()


     fun replaceAndSave(): Long {
        // Deletes any other stored row with the same sId before saving, so each server id keeps at
        // most one local row; when that row is this one, it is updated in place.
        val theme = Select().from(Theme2::class.java).where("sId = ?", sId).executeSingle<Theme2?>()
        if (theme?.id != id) theme?.delete()
        // Calls super.save() directly because save() is overridden to come back here and would
        // otherwise recurse.
        return super.save()
    }

    override fun save(): Long {
        return replaceAndSave()
    }

    /**
     * Copies every persisted field except sId and subPackageName, then replaces the stored row;
     * returns true even when obj is not a Theme2.
     */
    fun updateFrom(obj: Any): Boolean {
        if (obj is Theme2) {
            this.preview = obj.preview
            this.configs = obj.configs
            this.packageName = obj.packageName
            this.lastUpdateTime = obj.lastUpdateTime
            this.minVersion = obj.minVersion
            replaceAndSave()
        }
        return true
    }

    override fun toString(): String {
        return "$sId, $preview, $configs"
    }
}
