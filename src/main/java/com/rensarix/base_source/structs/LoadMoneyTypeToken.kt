/*
 * Subclassing TypeToken lets Gson keep the ArrayList<MoneyTypeEntity> element type past erasure.
 */
package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.MoneyTypeEntity
import com.google.gson.reflect.TypeToken

class LoadMoneyTypeToken : TypeToken<ArrayList<MoneyTypeEntity>>()
