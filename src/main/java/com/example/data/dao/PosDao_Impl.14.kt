package com.example.data.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.StaffTimecardEntity
import com.example.data.model.StaffUserEntity
import javax.annotation.processing.Generated
import kotlinx.coroutines.flow.Flow

/**
 * Room-generated DAO implementation. These are the staff user and timecard queries,
 * which read rows from the database through prepared statements.
 */
@Suppress(names = ["NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "REMOVAL"])
@Generated(value = ["androidx.room.RoomProcessor"])
class PosDao_Impl(
  __db: RoomDatabase,
) : PosDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }


  public override suspend fun getAllStaffUsersList(): List<StaffUserEntity> {
    val _sql: String = "SELECT * FROM staff_users"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StaffUserEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffUserEntity
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPin: String
          _tmpPin = _stmt.getText(_columnIndexOfPin)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAllowedWindows: String
          _tmpAllowedWindows = _stmt.getText(_columnIndexOfAllowedWindows)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsClockedIn: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClockedIn).toInt()
          _tmpIsClockedIn = _tmp_1 != 0
          val _tmpCurrentClockInTime: Long?
          if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) {
            _tmpCurrentClockInTime = null
          } else {
            _tmpCurrentClockInTime = _stmt.getLong(_columnIndexOfCurrentClockInTime)
          }
          val _tmpHourlyRate: Double
          _tmpHourlyRate = _stmt.getDouble(_columnIndexOfHourlyRate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StaffUserEntity(_tmpStaffId,_tmpName,_tmpUsername,_tmpPassword,_tmpRole,_tmpPin,_tmpPhone,_tmpAllowedWindows,_tmpIsActive,_tmpIsClockedIn,_tmpCurrentClockInTime,_tmpHourlyRate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffUserByPin(pin: String): StaffUserEntity? {
    val _sql: String = "SELECT * FROM staff_users WHERE pin = ? AND isActive = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pin)
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: StaffUserEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPin: String
          _tmpPin = _stmt.getText(_columnIndexOfPin)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAllowedWindows: String
          _tmpAllowedWindows = _stmt.getText(_columnIndexOfAllowedWindows)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsClockedIn: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClockedIn).toInt()
          _tmpIsClockedIn = _tmp_1 != 0
          val _tmpCurrentClockInTime: Long?
          if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) {
            _tmpCurrentClockInTime = null
          } else {
            _tmpCurrentClockInTime = _stmt.getLong(_columnIndexOfCurrentClockInTime)
          }
          val _tmpHourlyRate: Double
          _tmpHourlyRate = _stmt.getDouble(_columnIndexOfHourlyRate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffUserEntity(_tmpStaffId,_tmpName,_tmpUsername,_tmpPassword,_tmpRole,_tmpPin,_tmpPhone,_tmpAllowedWindows,_tmpIsActive,_tmpIsClockedIn,_tmpCurrentClockInTime,_tmpHourlyRate,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffUserByLoginId(loginId: String): StaffUserEntity? {
    val _sql: String = "SELECT * FROM staff_users WHERE (LOWER(username) = LOWER(?) OR LOWER(name) = LOWER(?)) AND isActive = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, loginId)
        _argIndex = 2
        _stmt.bindText(_argIndex, loginId)
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: StaffUserEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPin: String
          _tmpPin = _stmt.getText(_columnIndexOfPin)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAllowedWindows: String
          _tmpAllowedWindows = _stmt.getText(_columnIndexOfAllowedWindows)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsClockedIn: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClockedIn).toInt()
          _tmpIsClockedIn = _tmp_1 != 0
          val _tmpCurrentClockInTime: Long?
          if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) {
            _tmpCurrentClockInTime = null
          } else {
            _tmpCurrentClockInTime = _stmt.getLong(_columnIndexOfCurrentClockInTime)
          }
          val _tmpHourlyRate: Double
          _tmpHourlyRate = _stmt.getDouble(_columnIndexOfHourlyRate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffUserEntity(_tmpStaffId,_tmpName,_tmpUsername,_tmpPassword,_tmpRole,_tmpPin,_tmpPhone,_tmpAllowedWindows,_tmpIsActive,_tmpIsClockedIn,_tmpCurrentClockInTime,_tmpHourlyRate,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStaffUserById(id: Long): StaffUserEntity? {
    val _sql: String = "SELECT * FROM staff_users WHERE staffId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPin: Int = getColumnIndexOrThrow(_stmt, "pin")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAllowedWindows: Int = getColumnIndexOrThrow(_stmt, "allowedWindows")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsClockedIn: Int = getColumnIndexOrThrow(_stmt, "isClockedIn")
        val _columnIndexOfCurrentClockInTime: Int = getColumnIndexOrThrow(_stmt, "currentClockInTime")
        val _columnIndexOfHourlyRate: Int = getColumnIndexOrThrow(_stmt, "hourlyRate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: StaffUserEntity?
        if (_stmt.step()) {
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPin: String
          _tmpPin = _stmt.getText(_columnIndexOfPin)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpAllowedWindows: String
          _tmpAllowedWindows = _stmt.getText(_columnIndexOfAllowedWindows)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsClockedIn: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsClockedIn).toInt()
          _tmpIsClockedIn = _tmp_1 != 0
          val _tmpCurrentClockInTime: Long?
          if (_stmt.isNull(_columnIndexOfCurrentClockInTime)) {
            _tmpCurrentClockInTime = null
          } else {
            _tmpCurrentClockInTime = _stmt.getLong(_columnIndexOfCurrentClockInTime)
          }
          val _tmpHourlyRate: Double
          _tmpHourlyRate = _stmt.getDouble(_columnIndexOfHourlyRate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffUserEntity(_tmpStaffId,_tmpName,_tmpUsername,_tmpPassword,_tmpRole,_tmpPin,_tmpPhone,_tmpAllowedWindows,_tmpIsActive,_tmpIsClockedIn,_tmpCurrentClockInTime,_tmpHourlyRate,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllStaffTimecards(): Flow<List<StaffTimecardEntity>> {
    val _sql: String = "SELECT * FROM staff_timecards ORDER BY clockInTime DESC"
    return createFlow(__db, false, arrayOf("staff_timecards"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTimecardId: Int = getColumnIndexOrThrow(_stmt, "timecardId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
        val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<StaffTimecardEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffTimecardEntity
          val _tmpTimecardId: Long
          _tmpTimecardId = _stmt.getLong(_columnIndexOfTimecardId)
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpClockInTime: Long
          _tmpClockInTime = _stmt.getLong(_columnIndexOfClockInTime)
          val _tmpClockOutTime: Long?
          if (_stmt.isNull(_columnIndexOfClockOutTime)) {
            _tmpClockOutTime = null
          } else {
            _tmpClockOutTime = _stmt.getLong(_columnIndexOfClockOutTime)
          }
          val _tmpDurationMinutes: Long
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item = StaffTimecardEntity(_tmpTimecardId,_tmpStaffId,_tmpStaffName,_tmpRole,_tmpClockInTime,_tmpClockOutTime,_tmpDurationMinutes,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override fun getActiveClockedInTimecards(): Flow<List<StaffTimecardEntity>> {
    val _sql: String = "SELECT * FROM staff_timecards WHERE clockOutTime IS NULL"
    return createFlow(__db, false, arrayOf("staff_timecards"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTimecardId: Int = getColumnIndexOrThrow(_stmt, "timecardId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
        val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<StaffTimecardEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffTimecardEntity
          val _tmpTimecardId: Long
          _tmpTimecardId = _stmt.getLong(_columnIndexOfTimecardId)
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpClockInTime: Long
          _tmpClockInTime = _stmt.getLong(_columnIndexOfClockInTime)
          val _tmpClockOutTime: Long?
          if (_stmt.isNull(_columnIndexOfClockOutTime)) {
            _tmpClockOutTime = null
          } else {
            _tmpClockOutTime = _stmt.getLong(_columnIndexOfClockOutTime)
          }
          val _tmpDurationMinutes: Long
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item = StaffTimecardEntity(_tmpTimecardId,_tmpStaffId,_tmpStaffName,_tmpRole,_tmpClockInTime,_tmpClockOutTime,_tmpDurationMinutes,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override suspend fun getActiveTimecardForStaff(staffId: Long): StaffTimecardEntity? {
    val _sql: String = "SELECT * FROM staff_timecards WHERE staffId = ? AND clockOutTime IS NULL ORDER BY clockInTime DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, staffId)
        val _columnIndexOfTimecardId: Int = getColumnIndexOrThrow(_stmt, "timecardId")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfClockInTime: Int = getColumnIndexOrThrow(_stmt, "clockInTime")
        val _columnIndexOfClockOutTime: Int = getColumnIndexOrThrow(_stmt, "clockOutTime")
        val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: StaffTimecardEntity?
        if (_stmt.step()) {
          val _tmpTimecardId: Long
          _tmpTimecardId = _stmt.getLong(_columnIndexOfTimecardId)
          val _tmpStaffId: Long
          _tmpStaffId = _stmt.getLong(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpClockInTime: Long
          _tmpClockInTime = _stmt.getLong(_columnIndexOfClockInTime)
          val _tmpClockOutTime: Long?
          if (_stmt.isNull(_columnIndexOfClockOutTime)) {
            _tmpClockOutTime = null
          } else {
            _tmpClockOutTime = _stmt.getLong(_columnIndexOfClockOutTime)
          }
          val _tmpDurationMinutes: Long
          _tmpDurationMinutes = _stmt.getLong(_columnIndexOfDurationMinutes)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _result = StaffTimecardEntity(_tmpTimecardId,_tmpStaffId,_tmpStaffName,_tmpRole,_tmpClockInTime,_tmpClockOutTime,_tmpDurationMinutes,_tmpNotes)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
