package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.CategoryEntity

class DepositoryImplUpdateLocalCategory(
    private val master: DepositoryImpl
) : Function0<Unit> {
    /**
     * Does nothing when there is no valid user.
     */
    override operator fun invoke() {
        val user = master.userManager.getValidUser()
        user?.let {
            val categoryDao = master.database.categoryDao()
            val allCategory = arrayListOf<CategoryEntity>()
            allCategory.addAll(categoryDao.query(user.id))
            // The locally read rows are handed over only when liveDataCategories.value returns null.
            if (null == master.liveDataCategories.value) master.liveDataCategories.postValue(
                allCategory)
            // deleteButAll runs before the server query; a failed query puts the rows read above
            // back.
            categoryDao.deleteButAll(user.id)
            val api = master.api.queryCategory()
            api.success = {
                it?.let { categoryDao.insertItems(it) }
                val allCategory1 = arrayListOf<CategoryEntity>()
                allCategory1.addAll(categoryDao.query(user.id))
                master.liveDataCategories.postValue(allCategory1)
            }
            api.error = {
                categoryDao.insertItems(allCategory)
            }
        }
    }
}
