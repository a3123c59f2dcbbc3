/*
 * Room DAO for users, where online=1 marks the logged-in user and login, token and contact updates
 * are done through targeted SQL updates.
 */
package com.rensarix.base_source.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.rensarix.base_source.db.beans.UserEntity

@Dao
interface UserDao : BaseDao<UserEntity>{

    @Query("Select * from users where online=1")
    fun getOnlineUser():UserEntity

    /**
     * Insert and deactivation run in one transaction, so other users are set offline only if the
     * insert step completes. Because insertItem ignores conflicts, a user already stored keeps its
     * old row, including its old online value.
     */
    @Transaction
    fun loginUser(user: UserEntity){
        insertItem(user)
        deactiveOtherUser(user.id)
    }


    @Query("Update users set online=0 where id!=:loginUserId")
    fun deactiveOtherUser(loginUserId:Int)

    @Query("Update users set phone=:phone where id=:id")
    fun updatePhone(phone:String,id:Int)

    @Query("Update users set email=:email where id=:id")
    fun updateEmail(email:String,id:Int)

    /**
     * Besides storing the new token, this sets the same user's online flag to 0.
     */
    @Query("UPDATE users Set online = 0 , token = :token where id=:userId")
    fun updateToken(token:String,userId:Int)

    @Query("Delete from users")
    fun deleteAll()
}
