/*
 * Turns a backend ISObject record into a UserInfo, or returns null when the record has no object
 * id.
 */
package com.ss.berris.account

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.saas.ISObject

class UserInfoParser {
    companion object {
        fun parseUser(obj: ISObject): UserInfo? {
            // A null id makes the safe call yield null, which also fails the != true test.
            if (obj.objectId?.isNotEmpty() != true) {
                return null
            }

            return UserInfo(obj.objectId,
                    obj.getString("platformId"),
                    obj.getString("email"),
                    obj.getString("name"),
                    obj.getString("profile"),
                    obj.getInt("contributions"),
                    obj.getInt("collections"),
                    obj.getString("points"),
                    obj.getString("invitationCode"),
                    obj.getString("language")
            ).apply {
                // Fields the constructor does not take are set after construction.
                phoneNumber = obj.getString("phone")
                isVIPPremium = obj.getBoolean("isVIP")
                configs = obj.getString("configs")
            }
        }
    }
}
