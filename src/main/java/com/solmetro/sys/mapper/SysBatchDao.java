/*
 * MyBatis mapper for batch steps. It lists main steps by a condition map, fetches one step by an
 * example object and lists all batch ids. It also inserts, updates or deletes steps, stores batch
 * parameters and queries the highest step id.
 */
package com.solmetro.sys.mapper;

import com.solmetro.sys.bean.BatParamsPo;
import com.solmetro.sys.bean.BatchStepIdPo;
import com.solmetro.sys.bean.BatchStepPo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SysBatchDao {


    /**
     * The map is bound under the name condition for the mapped statement.
     */
    List<BatchStepPo> queryMainStep(@Param(value="condition") Map condition);

    BatchStepPo qureyMainStepById(BatchStepPo stepPo);

    List<BatchStepIdPo> queryAllBatchId();

    Integer updateMainPo(BatchStepPo mainPo);

    Integer insertMainStep(BatchStepPo mainPo);

    void insertBatParam(BatParamsPo mainPo);

    Integer deleteMainStep(BatchStepPo mainPo);

    Integer queryMaxStepId(String maxStepId);
}
