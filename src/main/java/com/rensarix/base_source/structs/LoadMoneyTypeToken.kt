package com.rensarix.base_source.structs

import com.rensarix.base_source.db.beans.MoneyTypeEntity
import unnamed.o10

class LoadMoneyTypeToken : o10<ArrayList<MoneyTypeEntity>>()
