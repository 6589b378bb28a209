-- Sample table of the test runners (017 testcase.TestDbUnitOperation, junit.samc.DbUnitLibrary),
-- in its own database vfunit_sample on 127.0.0.1:5432 so that CLEAN_INSERT touches nothing else.
-- Create once:  psql -h 127.0.0.1 -U postgres -d test -c "CREATE DATABASE vfunit_sample"
-- Load:         psql -h 127.0.0.1 -U postgres -d vfunit_sample -f db/vfunit_sample.sql
CREATE TABLE IF NOT EXISTS wedge_dat_data_d (
	id INTEGER PRIMARY KEY,
	memo VARCHAR(100)
);
