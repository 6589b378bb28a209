/,Sample job: one step, batch sub SAMPLE_BATCH of the repository (restocks SAMPLE_ITEM)
BEGIN
STEP,SAMPLE_BATCH
END
//
